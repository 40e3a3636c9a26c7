package com.fenralia.app.user;

/**
 * Thrown when the server rejects the stored login (any failure code other than a plain login
 * error), so callers can tell an expired account apart from a failed request.
 */
public class ExpiredUserException extends Exception {
    public ExpiredUserException(String message) {
        super(message);
    }
}
