// Stand-in for the FlyLive live-room SDK (com.dorvimex.flive, a vendor module not in this tree and served by no registry): the signed-in live-room user.
package com.dorvimex.flive.model;

public class UserLogin {
    private String user_id;
    private String user_name;
    private String token;

    public UserLogin() {
    }

    public UserLogin(String user_id, String user_name, String token) {
        this.user_id = user_id;
        this.user_name = user_name;
        this.token = token;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getToken() {
        return token;
    }
}
