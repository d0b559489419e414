// Stand-in for the CGE (android-gpuimage-plus) native library's CGENativeLibrary: runs, in Java,
// the one effect rule the app gives it, "#unpack @blur lerp <amount>".
package org.wysaid.nativePort;

import android.graphics.Bitmap;

import java.util.Arrays;

public class CGENativeLibrary {

    private static final String BLUR_RULE = "#unpack @blur lerp";

    private CGENativeLibrary() {
    }

    /**
     * Returns a new bitmap: src mixed with a box-blurred copy of itself by amount * intensity
     * (0 = src, 1 = fully blurred; amount is clamped to 0..1). Any other rule throws
     * IllegalArgumentException.
     */
    public static Bitmap filterImage_MultipleEffects(Bitmap src, String rule, float intensity) {
        String trimmed = rule == null ? "" : rule.trim();
        if (!trimmed.startsWith(BLUR_RULE)) {
            throw new IllegalArgumentException("Unsupported rule: " + rule);
        }
        float amount;
        try {
            amount = Float.parseFloat(trimmed.substring(BLUR_RULE.length()).trim());
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("Unsupported rule: " + rule);
        }
        float mix = Math.max(0f, Math.min(1f, Math.max(0f, Math.min(1f, amount)) * intensity));

        int width = src.getWidth(), height = src.getHeight();
        int[] original = new int[width * height];
        src.getPixels(original, 0, width, 0, 0, width, height);
        int radius = Math.max(1, Math.min(width, height) / 40);
        int[] blurred = boxBlur(original, width, height, radius, true);
        blurred = boxBlur(blurred, width, height, radius, false);
        int[] out = new int[original.length];
        for (int i = 0; i < out.length; i++) {
            int a = original[i], b = blurred[i];
            int result = 0;
            for (int shift = 0; shift < 32; shift += 8) {
                int ca = (a >>> shift) & 0xff, cb = (b >>> shift) & 0xff;
                result |= Math.round(ca + (cb - ca) * mix) << shift;
            }
            out[i] = result;
        }
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(out, 0, width, 0, 0, width, height);
        return result;
    }

    /**
     * One pass of a box blur along rows (horizontal) or columns: each channel becomes the mean of
     * the 2 * radius + 1 pixels around it, edges repeated, kept as running sums.
     */
    private static int[] boxBlur(int[] in, int width, int height, int radius, boolean horizontal) {
        int[] out = new int[in.length];
        int lines = horizontal ? height : width;
        int length = horizontal ? width : height;
        int step = horizontal ? 1 : width;
        int window = 2 * radius + 1;
        int[] sums = new int[4];
        for (int line = 0; line < lines; line++) {
            int start = horizontal ? line * width : line;
            Arrays.fill(sums, 0);
            for (int k = -radius; k <= radius; k++) {
                add(sums, in[start + clamp(k, length) * step], 1);
            }
            for (int i = 0; i < length; i++) {
                out[start + i * step] = ((sums[3] / window) << 24) | ((sums[2] / window) << 16)
                        | ((sums[1] / window) << 8) | (sums[0] / window);
                add(sums, in[start + clamp(i - radius, length) * step], -1);
                add(sums, in[start + clamp(i + radius + 1, length) * step], 1);
            }
        }
        return out;
    }

    private static void add(int[] sums, int pixel, int sign) {
        for (int c = 0; c < 4; c++) {
            sums[c] += sign * ((pixel >>> (8 * c)) & 0xff);
        }
    }

    private static int clamp(int index, int length) {
        return Math.max(0, Math.min(length - 1, index));
    }
}
