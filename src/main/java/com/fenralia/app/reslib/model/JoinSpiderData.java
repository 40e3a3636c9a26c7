package com.fenralia.app.reslib.model;

/**
 * Reply of the self-media (spider) join request: {"state":true} or {"state":false,"error":{"description":""}}.
 */
public class JoinSpiderData {
    private boolean state;
    private Error error;

    public boolean isState() {
        return state;
    }

    public Error getError() {
        return error;
    }

    public static class Error {
        private String description;

        public String getDescription() {
            return description;
        }
    }
}
