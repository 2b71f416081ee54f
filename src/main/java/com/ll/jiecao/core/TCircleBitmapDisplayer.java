/*
 * Adds nothing to Universal Image Loader's CircleBitmapDisplayer, which draws images as circles.
 */
package com.ll.jiecao.core;

import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;

public class TCircleBitmapDisplayer extends CircleBitmapDisplayer {
}
