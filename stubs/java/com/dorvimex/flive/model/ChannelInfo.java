// Stand-in for the FlyLive live-room SDK (com.dorvimex.flive, a vendor module not in this tree and served by no registry): a capture channel (device) of a live room.
package com.dorvimex.flive.model;

public class ChannelInfo {
    private String channel_no;
    private int device_type;
    private String device_detail;

    public ChannelInfo() {
    }

    public ChannelInfo(String channel_no, int device_type, String device_detail) {
        this.channel_no = channel_no;
        this.device_type = device_type;
        this.device_detail = device_detail;
    }

    public String getChannel_no() {
        return channel_no;
    }

    public int getDevice_type() {
        return device_type;
    }

    public String getDevice_detail() {
        return device_detail;
    }
}
