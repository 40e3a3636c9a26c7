package com.fenralia.app.user.interfaces;

/**
 * Result of a login request.
 */
public interface ISignInStateResult<T> {
    void loginSuccess(T user);

    void loginFailed(String msg);

    void userExpired(String msg);
}
