package com.fenralia.app.user.interfaces;

/**
 * Result of refreshing the stored login.
 */
public interface ILoginStateRefreshResult<T> {
    void loginStateRefreshSuccess(T user);

    void loginStateRefreshFailed(String msg);

    void userExpired(String msg);
}
