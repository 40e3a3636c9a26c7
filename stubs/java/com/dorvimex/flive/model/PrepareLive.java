// Stand-in for the FlyLive live-room SDK (com.dorvimex.flive, a vendor module not in this tree and served by no registry): the room and channel a broadcast was prepared for.
package com.dorvimex.flive.model;

public class PrepareLive {
    private String room_id;
    private String channel_id;

    public PrepareLive() {
    }

    public PrepareLive(String room_id, String channel_id) {
        this.room_id = room_id;
        this.channel_id = channel_id;
    }

    public String getRoom_id() {
        return room_id;
    }

    public String getChannel_id() {
        return channel_id;
    }
}
