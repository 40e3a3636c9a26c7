package com.fenralia.appcloud.project.gxapp.model.event;

/**
 * Posted when the user signs in or out; GX screens show the reporter entries only when signed in.
 */
public class LoginEventBus {
    public boolean isLogin;

    public LoginEventBus(boolean isLogin) {
        this.isLogin = isLogin;
    }
}
