// Stand-in for img.ly PhotoEditor SDK's PhotoEditorSdkConfig: here only the list of filters.
package ly.img.android.sdk.configuration;

import java.util.ArrayList;

import ly.img.android.sdk.filter.LutColorFilter;
import ly.img.android.sdk.filter.NoneImageFilter;

public class PhotoEditorSdkConfig {

    private PhotoEditorSdkConfig() {
    }

    /** A new list: "None" first, then the colour filters. */
    public static ArrayList<AbstractConfig.ImageFilterInterface> getFilterConfig() {
        ArrayList<AbstractConfig.ImageFilterInterface> filters = new ArrayList<>();
        filters.add(new NoneImageFilter());
        filters.add(new LutColorFilter("Mono", true, new float[]{1f, 1f, 1f}, new float[]{0f, 0f, 0f}));
        filters.add(new LutColorFilter("Sepia", true, new float[]{1f, 1f, 1f}, new float[]{40f, 20f, -20f}));
        filters.add(new LutColorFilter("Warm", false, new float[]{1.1f, 1f, 0.85f}, new float[]{10f, 0f, 0f}));
        filters.add(new LutColorFilter("Cool", false, new float[]{0.85f, 1f, 1.1f}, new float[]{0f, 0f, 10f}));
        filters.add(new LutColorFilter("Fade", false, new float[]{0.7f, 0.7f, 0.7f}, new float[]{40f, 40f, 40f}));
        // Contrast about mid-grey: 1.3 * (v - 128) + 128.
        filters.add(new LutColorFilter("Vivid", false, new float[]{1.3f, 1.3f, 1.3f}, new float[]{-38.4f, -38.4f, -38.4f}));
        return filters;
    }
}
