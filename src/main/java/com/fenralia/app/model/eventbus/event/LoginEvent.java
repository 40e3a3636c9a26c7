package com.fenralia.app.model.eventbus.event;

/**
 * Posted (EventBus) when the login state changed; pages re-read UserInfo on it. Posted on
 * LiveEventBus under {@link #LoginOut} when the user was logged out, which closes the pages that
 * ask for it.
 */
public class LoginEvent {
    public static final String LoginOut = "LoginOut";

    private String type;

    public LoginEvent() {
    }

    public LoginEvent(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
