// Stand-in for the FlyLive live-room SDK (com.dorvimex.flive, a vendor module not in this tree and served by no registry): the id of a created/deleted room.
package com.dorvimex.flive.model;

public class RoomId {
    private String room_id;

    public RoomId() {
    }

    public RoomId(String room_id) {
        this.room_id = room_id;
    }

    public String getRoom_id() {
        return room_id;
    }
}
