/*
 * Holds the state flag and message shared by the collection replies; CollectionListMode extends
 * it. state is false and message null until set, so a reply without state reads as failed.
 */
package com.fenralia.app.newsmodule.model.collection;

/**
 * Common part of the collection API replies: {"state":true,"message":"..."}.
 */
public class BaseMode {
    private boolean state;
    private String message;

    public boolean isState() {
        return state;
    }

    public void setState(boolean state) {
        this.state = state;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
