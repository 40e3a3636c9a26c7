/*
 * Holds the outcome of an action request: state is the success flag, message a text, and error a
 * nested code and description. Each field is private with a getter and a setter.
 */
package com.fenralia.app.appfactory.model;

/**
 * Plain answer of an action request ({state, message, error: {code, description}}), e.g. the
 * account deletion api/member/{id}/logoff.
 */
public class ResponseData {
    private boolean state;
    private String message;
    private Error error;

    public boolean isState() { return state; }
    public void setState(boolean state) { this.state = state; }
    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
    public Error getError() { return error; }
    public void setError(Error error) { this.error = error; }

    /**
     * Static, so an Error can be created without a ResponseData instance.
     */
    public static class Error {
        private String code;
        private String description;

        public String getCode() { return code; }
        public void setCode(String code) { this.code = code; }
        public String getDescription() { return description; }
        public void setDescription(String description) { this.description = description; }
    }
}
