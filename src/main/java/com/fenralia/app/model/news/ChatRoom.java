package com.fenralia.app.model.news;

/**
 * Chat room of an article detail ("chat_room"): whether it is open and its IM group.
 */
public class ChatRoom {
    public boolean isOpen;
    public String name;
    public String groupId;
    public String ownerAccount;
}
