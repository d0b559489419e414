package com.Quanerix.MirrorPhotoEditorCollage.utility;

import android.graphics.Bitmap;

/**
 * Crop and resize helpers for the segmentation masks.
 */
public class BitmapOps {

    /**
     * The width x height region whose top left corner is (x, y); it must lie inside the bitmap.
     */
    public static Bitmap crop(Bitmap bitmap, int x, int y, int width, int height) {
        return Bitmap.createBitmap(bitmap, x, y, width, height);
    }

    /**
     * A filtered copy of exactly width x height.
     */
    public static Bitmap resize(Bitmap bitmap, int width, int height) {
        return BitmapScaler.scale(bitmap, width, height);
    }
}
