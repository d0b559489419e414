// Stand-in for img.ly PhotoEditor SDK's LutColorFilter: recolours every pixel through per-channel
// 256-entry lookup tables.
package ly.img.android.sdk.filter;

import android.graphics.Bitmap;

import ly.img.android.sdk.configuration.AbstractConfig;

public class LutColorFilter implements AbstractConfig.ImageFilterInterface {

    private final String name;
    private final boolean monochrome;
    private final int[] red, green, blue;

    /**
     * Each channel's table maps v to gain * v + offset, clamped to 0..255; gains and offsets hold
     * red, green and blue in that order. A monochrome filter first turns each pixel to its grey
     * level and feeds that level to all three tables (tinted tables give a toned picture).
     */
    public LutColorFilter(String name, boolean monochrome, float[] gains, float[] offsets) {
        this.name = name;
        this.monochrome = monochrome;
        red = table(gains[0], offsets[0]);
        green = table(gains[1], offsets[1]);
        blue = table(gains[2], offsets[2]);
    }

    private static int[] table(float gain, float offset) {
        int[] table = new int[256];
        for (int v = 0; v < 256; v++) {
            table[v] = Math.max(0, Math.min(255, Math.round(gain * v + offset)));
        }
        return table;
    }

    @Override
    public String getName() {
        return name;
    }

    /** Returns a new bitmap of the same size; alpha is kept. */
    public Bitmap renderImage(Bitmap source) {
        int width = source.getWidth(), height = source.getHeight();
        int[] pixels = new int[width * height];
        source.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            int r = (p >> 16) & 0xff, g = (p >> 8) & 0xff, b = p & 0xff;
            if (monochrome) {
                r = g = b = (r * 77 + g * 150 + b * 29) >> 8;
            }
            pixels[i] = (p & 0xff000000) | (red[r] << 16) | (green[g] << 8) | blue[b];
        }
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }
}
