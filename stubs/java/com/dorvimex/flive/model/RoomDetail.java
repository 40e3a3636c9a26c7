// Stand-in for the FlyLive live-room SDK (com.dorvimex.flive, a vendor module not in this tree and served by no registry): a live room with its channels and play addresses.
package com.dorvimex.flive.model;

import java.util.List;

public class RoomDetail {
    private Room room_info;
    private StreamUrl stream_url;
    private List<ChannelInfo> channel_info;

    public RoomDetail() {
    }

    public RoomDetail(Room room_info, StreamUrl stream_url, List<ChannelInfo> channel_info) {
        this.room_info = room_info;
        this.stream_url = stream_url;
        this.channel_info = channel_info;
    }

    public Room getRoom_info() {
        return room_info;
    }

    public StreamUrl getStream_url() {
        return stream_url;
    }

    public List<ChannelInfo> getChannel_info() {
        return channel_info;
    }

    public static class StreamUrl {
        private Output output;

        public StreamUrl() {
        }

        public StreamUrl(Output output) {
            this.output = output;
        }

        public Output getOutput() {
            return output;
        }
    }

    public static class Output {
        private String flv;
        private String m3u8;
        private String rtmp;

        public Output() {
        }

        public Output(String flv, String m3u8, String rtmp) {
            this.flv = flv;
            this.m3u8 = m3u8;
            this.rtmp = rtmp;
        }

        public String getFlv() {
            return flv;
        }

        public String getM3u8() {
            return m3u8;
        }

        public String getRtmp() {
            return rtmp;
        }
    }
}
