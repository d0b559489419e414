// Stand-in for the DeepLab segmentation model (its weights and runtime are not available here):
// it takes the photo's background to be the average colour of its border pixels, and returns a
// mask of the input size that is transparent where a pixel is close to that colour (background)
// and opaque white elsewhere (subject).
package com.Quanerix.MirrorPhotoEditorCollage.segmentation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

public class DeeplabModel implements DeeplabInterface {
    /**
     * The input edge of the DeepLab v3 mobile models.
     */
    private static final int INPUT_SIZE = 513;

    /**
     * How far each channel may be from the background colour for a pixel to count as background.
     */
    private static final int BACKGROUND_TOLERANCE = 40;

    @Override
    public boolean initialize(Context context) {
        return true;
    }

    @Override
    public int getInputSize() {
        return INPUT_SIZE;
    }

    @Override
    public Bitmap segment(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        long red = 0, green = 0, blue = 0, count = 0;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (y == 0 || y == height - 1 || x == 0 || x == width - 1) {
                    int p = pixels[y * width + x];
                    red += Color.red(p);
                    green += Color.green(p);
                    blue += Color.blue(p);
                    count++;
                }
            }
        }
        int r = (int) (red / count), g = (int) (green / count), b = (int) (blue / count);
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            boolean background = Math.abs(Color.red(p) - r) <= BACKGROUND_TOLERANCE
                    && Math.abs(Color.green(p) - g) <= BACKGROUND_TOLERANCE
                    && Math.abs(Color.blue(p) - b) <= BACKGROUND_TOLERANCE;
            pixels[i] = background ? Color.TRANSPARENT : Color.WHITE;
        }
        Bitmap mask = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        mask.setPixels(pixels, 0, width, 0, 0, width, height);
        return mask;
    }
}
