package com.Quanerix.MirrorPhotoEditorCollage.utility;

import android.graphics.Point;

/**
 * Fits an aspect ratio into a box.
 */
public class DisplayScaler {

    /**
     * The largest size with the given width-over-height ratio that fits inside size. For example,
     * ratio 0.75 in 1000 x 1000 gives 750 x 1000, and ratio 2 gives 1000 x 500.
     */
    public static Point scale(float ratio, Point size) {
        if ((float) size.x / size.y > ratio) {
            return new Point(Math.round(size.y * ratio), size.y);
        }
        return new Point(size.x, Math.round(size.x / ratio));
    }
}
