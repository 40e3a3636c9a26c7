package com.fenralia.app.user.controller;

/**
 * A controller whose running requests can be cancelled when its screen goes away.
 */
public interface IDispose {
    void destory();
}
