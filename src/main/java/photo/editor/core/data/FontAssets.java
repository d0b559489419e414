package photo.editor.core.data;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The fonts bundled under assets/fonts, as asset paths for Typeface.createFromAsset.
 */
public class FontAssets {
    /**
     * Index 0 is the font new text stickers start with.
     */
    public static String[] fonts = {
            "fonts/DejaVuSans.ttf",
            "fonts/DejaVuSans-Bold.ttf",
            "fonts/DejaVuSerif.ttf",
            "fonts/DejaVuSerif-Italic.ttf",
            "fonts/DejaVuSansMono.ttf"
    };

    /**
     * The same paths as fonts, in the same order, for the font lists.
     */
    public static ArrayList<String> fontPaths = new ArrayList<>(Arrays.asList(fonts));
}
