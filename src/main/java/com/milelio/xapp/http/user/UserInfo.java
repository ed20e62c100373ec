/*
 * Holds a user's id, token, nickname and avatar. avatar has no accessor here, and nickname has
 * only a getter.
 */
package com.milelio.xapp.http.user;

/**
 * The logged-in user; a user_id of 0 means nobody is logged in.
 */
public class UserInfo {
    /**
     * 0 is also the default in a new UserInfo, so a fresh object reads as logged out.
     */
    private long user_id;
    private String token;
    private String nickname;
    private String avatar;

    public UserInfo() {
    }

    public long getUser_id() {
        return user_id;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getNickname() {
        return nickname;
    }

}
