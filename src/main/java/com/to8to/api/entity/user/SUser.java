/*
 * The server's user as Gson reads it from the qqlogin reply: id, name and avatar url.
 */
package com.to8to.api.entity.user;

public class SUser {

    private int id;
    private String username;
    private String headurl;

    public int getId() {
        return id;
    }

    public String getUsername() {
        return username;
    }

    public String getHeadurl() {
        return headurl;
    }
}
