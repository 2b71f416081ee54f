/*
 * A post's picture as Gson reads it: its address, width and height.
 */
package com.to8to.api.entity.jiecao;

public class Pic {

    private String foreignUrl;
    private int width;
    private int height;

    public String getForeignUrl() {
        return foreignUrl;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
