/*
 * Converts dip to pixels with the display's density, and reads the screen size in pixels.
 */
package com.ll.jiecao.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;

public class TUnitUtil {

    public static int dipToPx(int dip, Resources resources) {
        // The cast truncates: 3 dip at density 1.5 is 4.5, which gives 4 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, resources.getDisplayMetrics());
    }

    /**
     * The screen's width and height in pixels.
     */
    public static int[] getScreenWH(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }
}
