package com.ll.jiecao.util;

public class ToolUtil {

    /**
     * The height that keeps a width x height picture's ratio at viewWidth.
     */
    public static int calculateViewHeight(int width, int height, int viewWidth) {
        return viewWidth * height / width;
    }
}
