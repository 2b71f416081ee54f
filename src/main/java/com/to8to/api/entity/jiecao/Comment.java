/*
 * Gson fills both fields; toString gives each comment row's text.
 */
package com.to8to.api.entity.jiecao;

public class Comment {

    private String username;
    private String content;

    @Override
    public String toString() {
        return username + "：" + content;
    }
}
