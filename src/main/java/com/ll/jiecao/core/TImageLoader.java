package com.ll.jiecao.core;

import android.widget.ImageView;

import java.io.File;

public interface TImageLoader {

    /**
     * Loads url into v. The implementation skips null or empty URLs.
     */
    void loadimg(ImageView v,String url);

    /**
     * 获取该url的缓存图片文件
     * @param url
     * @return
     */
    public File getFile(String url);

    /**
     *
     * @param imgview
     * @param url
     * @param angle 角度,0直角，360圆形
     */
    void loadimg(ImageView imgview, String url, int angle);

    /**
     *
     * @param imgview
     * @param localeUrl
     * @param angle 角度,0直角，360圆形
     */
    void loadlocaleimg(ImageView imgview, String localeUrl, int angle);

}
