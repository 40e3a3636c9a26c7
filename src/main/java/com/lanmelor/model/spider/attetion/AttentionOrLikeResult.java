package com.lanmelor.model.spider.attetion;

/**
 * Reply of follow / unfollow / like / unlike: {state, message, error: {description}}.
 */
public class AttentionOrLikeResult {
    private boolean state;
    private String message;
    private Error error;

    public boolean getState() { return state; }
    public void setState(boolean state) { this.state = state; }
    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
    public Error getError() { return error; }
    public void setError(Error error) { this.error = error; }

    public static class Error {
        private String code;
        private String description;

        public String getCode() { return code; }
        public void setCode(String code) { this.code = code; }
        public String getDescription() { return description; }
        public void setDescription(String description) { this.description = description; }
    }
}
