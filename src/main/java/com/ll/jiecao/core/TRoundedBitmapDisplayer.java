/*
 * An image loader displayer that wraps each loaded bitmap in the library's RoundedDrawable, using
 * the corner radius stored here.
 */
package com.ll.jiecao.core;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

/**
 * Rounded corners of the radius set before the load.
 */
public class TRoundedBitmapDisplayer implements BitmapDisplayer {

    /**
     * Corner radius in pixels; it stays 0, which gives square corners, until setRadius is called.
     */
    private int radius;

    public void setRadius(int radius) {
        this.radius = radius;
    }

    @Override
    public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
        // The third argument is the drawable's margin, kept at 0.
        imageAware.setImageDrawable(new RoundedBitmapDisplayer.RoundedDrawable(bitmap, radius, 0));
    }
}
