package com.fenralia.app.user.model;

/**
 * What a signed-in user shows to views that react to the login broadcast.
 */
public interface IUserInfo {
    String getAvatar();
}
