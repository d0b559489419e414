/*
 * Builds every list of the spiral editor's catalogue once, in the private constructor of a lazily
 * created singleton, and hands the same list objects to every caller through plain getters. Most
 * lists are fixed-size lists from Arrays.asList. The sticker pages and the pattern tiles inside
 * them are growable lists built by the two static helpers. Callers reach everything through
 * getInstance, and nothing here is rebuilt or reset afterwards.
 */
package com.Quanerix.MirrorPhotoEditorCollage.model;

import com.Quanerix.MirrorPhotoEditorCollage.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import photo.editor.core.data.ColorItem;

/**
 * The spiral editor's catalogue: its tabs, sketch modes, spirals, frames, ratios, background
 * categories and sticker pages. The editor matches tab tags and sketch mode titles by value and
 * background categories by position, so the order and spelling here are part of the contract.
 */
public class DataHelper {
    /**
     * Set only inside getInstance and never cleared, so the catalogue lives as long as the class
     * stays loaded.
     */
    private static DataHelper instance;

    /**
     * Folder under assets holding one sub folder of sticker images per sticker tab.
     */
    private static final String STICKER_FOLDER = "stickers";

    /**
     * All lists are final and filled in the constructor. The ones from Arrays.asList throw
     * UnsupportedOperationException on add or remove but allow set. Because the getters return
     * these objects directly, a set by one caller is seen by all others.
     */
    private final List<ColorItem> mainTabs;
    private final List<ColorItem> textTabs;
    private final List<ColorItem> stickerTabs;
    private final List<ColorItem> sketchModes;
    private final List<ColorItem> spirals;
    private final List<ColorItem> topFrames;
    private final List<ColorItem> ratios;
    private final List<ColorItem> categories;
    private final List<ColorItem> bgColors;

    /**
     * Synchronised on the class, so two threads arriving first still get one shared instance.
     * Every later call also takes the lock, which is cheap next to the list building done only
     * once.
     */
    public static synchronized DataHelper getInstance() {
        if (instance == null) {
            instance = new DataHelper();
        }
        return instance;
    }

    /**
     * Private, so getInstance is the only way to build the catalogue; all lists are made eagerly
     * here rather than on first use.
     */
    private DataHelper() {
        // Each main tab passes the same string twice, so changing one copy and not the other can
        // break the by-value tag match described above.
        mainTabs = Arrays.asList(
                ColorItem.tab("Tools", "Tools", R.drawable.sp_tab_tools),
                ColorItem.tab("Background", "Background", R.drawable.sp_tab_background),
                ColorItem.tab("Fit", "Fit", R.drawable.sp_tab_fit),
                ColorItem.tab("Blur", "Blur", R.drawable.sp_tab_blur),
                ColorItem.tab("Sketch", "Sketch", R.drawable.sp_tab_sketch),
                ColorItem.tab("Text", "Text", R.drawable.sp_tab_text),
                ColorItem.tab("Stickers", "Stickers", R.drawable.sp_tab_stickers),
                ColorItem.tab("Spiral", "Spiral", R.drawable.sp_tab_spiral));

        // Shadow is the only text tab whose two strings differ ("Shadow" and "Shadow color"), so
        // any match on it must use the right one.
        textTabs = Arrays.asList(
                ColorItem.tab("Fonts", "Fonts", R.drawable.sp_text_fonts),
                ColorItem.tab("Edit text", "Edit text", R.drawable.sp_text_edit),
                ColorItem.tab("Color", "Color", R.drawable.sp_text_color),
                ColorItem.tab("Shadow", "Shadow color", R.drawable.sp_text_shadow),
                ColorItem.tab("Opacity", "Opacity", R.drawable.sp_text_opacity));

        // A tab's name is used both as its label and as the asset folder and file prefix, so
        // renaming a tab here also needs the assets renamed; the icons follow tab order 1 to 8.
        stickerTabs = Arrays.asList(
                stickerTab("hearts", R.drawable.sp_sticker_tab_1),
                stickerTab("stars", R.drawable.sp_sticker_tab_2),
                stickerTab("circles", R.drawable.sp_sticker_tab_3),
                stickerTab("squares", R.drawable.sp_sticker_tab_4),
                stickerTab("triangles", R.drawable.sp_sticker_tab_5),
                stickerTab("rings", R.drawable.sp_sticker_tab_6),
                stickerTab("diamonds", R.drawable.sp_sticker_tab_7),
                stickerTab("crosses", R.drawable.sp_sticker_tab_8));

        // The first mode is the editor's default.
        sketchModes = Arrays.asList(
                ColorItem.sketchMode("White line", R.drawable.sp_sketch_white_line, false),
                ColorItem.sketchMode("black and white", R.drawable.sp_sketch_black_white, false),
                ColorItem.sketchMode("Mirror", R.drawable.sp_sketch_mirror, false),
                ColorItem.sketchMode("Dual mirror", R.drawable.sp_sketch_dual_mirror, false),
                ColorItem.sketchMode("Dual mirror 2", R.drawable.sp_sketch_dual_mirror_2, true),
                ColorItem.sketchMode("Colored", R.drawable.sp_sketch_colored, false),
                ColorItem.sketchMode("No sketch", R.drawable.sp_sketch_no_sketch, false),
                ColorItem.sketchMode("No image", R.drawable.sp_sketch_no_image, false),
                ColorItem.sketchMode("white and black", R.drawable.sp_sketch_white_black, true),
                ColorItem.sketchMode("Blur bg", R.drawable.sp_sketch_blur_bg, true));

        // Position 0 is "no spiral".
        spirals = Arrays.asList(
                ColorItem.spiral(R.drawable.sp_none, 0, 0, false),
                ColorItem.spiral(R.drawable.sp_spiral_1_thumb, R.drawable.sp_spiral_1_front, R.drawable.sp_spiral_1_back, false),
                ColorItem.spiral(R.drawable.sp_spiral_2_thumb, R.drawable.sp_spiral_2_front, R.drawable.sp_spiral_2_back, false),
                ColorItem.spiral(R.drawable.sp_spiral_3_thumb, R.drawable.sp_spiral_3_front, R.drawable.sp_spiral_3_back, false),
                ColorItem.spiral(R.drawable.sp_spiral_4_thumb, R.drawable.sp_spiral_4_front, R.drawable.sp_spiral_4_back, true),
                ColorItem.spiral(R.drawable.sp_spiral_5_thumb, R.drawable.sp_spiral_5_front, R.drawable.sp_spiral_5_back, true),
                ColorItem.spiral(R.drawable.sp_spiral_6_thumb, R.drawable.sp_spiral_6_front, R.drawable.sp_spiral_6_back, true));

        // Position 0 is "no frame".
        topFrames = Arrays.asList(
                ColorItem.frame(R.drawable.sp_none, 0),
                ColorItem.frame(R.drawable.sp_frame_1, R.drawable.sp_frame_1),
                ColorItem.frame(R.drawable.sp_frame_2, R.drawable.sp_frame_2));

        // Position 0 keeps the photo's own ratio. The other values equal the ratio list's icon
        // values exactly.
        ratios = Arrays.asList(
                ColorItem.ratio("Original", 0f),
                ColorItem.ratio("1:1", 1F),
                ColorItem.ratio("3:4", .75F),
                ColorItem.ratio("4:3", 1.3333f),
                ColorItem.ratio("9:16", .56333F),
                ColorItem.ratio("16:9", 1.7777778F),
                ColorItem.ratio("1.91:1", 1.9047619F),
                ColorItem.ratio("1.78:1", 1.7751479F));

        // The Gradient category below carries null tiles, so these six gradients reach the editor
        // only through this getter, by category position 4.
        bgColors = Arrays.asList(
                ColorItem.background(R.drawable.sp_gradient_1),
                ColorItem.background(R.drawable.sp_gradient_2),
                ColorItem.background(R.drawable.sp_gradient_3),
                ColorItem.background(R.drawable.sp_gradient_4),
                ColorItem.background(R.drawable.sp_gradient_5),
                ColorItem.background(R.drawable.sp_gradient_6));

        // Fixed positions: 0 black, 1 white, 2 blur, 3 colour grid, 4 the bgColors list, then the
        // pattern categories with their tiles.
        categories = Arrays.asList(
                ColorItem.category("Black", R.drawable.sp_cat_black, null),
                ColorItem.category("White", R.drawable.sp_cat_white, null),
                ColorItem.category("Blur", R.drawable.sp_cat_blur, null),
                ColorItem.category("Color", R.drawable.sp_cat_color, null),
                ColorItem.category("Gradient", R.drawable.sp_cat_gradient, null),
                ColorItem.category("Dots", R.drawable.sp_cat_dots, backgrounds(
                        R.drawable.sp_pattern_dots_1, R.drawable.sp_pattern_dots_2,
                        R.drawable.sp_pattern_dots_3, R.drawable.sp_pattern_dots_4)),
                ColorItem.category("Stripes", R.drawable.sp_cat_stripes, backgrounds(
                        R.drawable.sp_pattern_stripes_1, R.drawable.sp_pattern_stripes_2,
                        R.drawable.sp_pattern_stripes_3, R.drawable.sp_pattern_stripes_4)),
                ColorItem.category("Checks", R.drawable.sp_cat_checks, backgrounds(
                        R.drawable.sp_pattern_checks_1, R.drawable.sp_pattern_checks_2,
                        R.drawable.sp_pattern_checks_3, R.drawable.sp_pattern_checks_4)));
    }

    /**
     * A sticker tab over assets/stickers/&lt;name&gt;/&lt;name&gt;_1.png to _4.png.
     */
    private static ColorItem stickerTab(String name, int iconRes) {
        // A fresh growable list per tab, so the tabs never share a sticker list.
        List<ColorItem> stickers = new ArrayList<>();
        for (int i = 1; i <= 4; i++) {
            // The folder and the file name are passed separately and without a joining slash; for
            // "hearts" and i = 2 this gives "stickers/hearts" and "hearts_2.png".
            stickers.add(ColorItem.sticker(STICKER_FOLDER + "/" + name, name + "_" + i + ".png"));
        }
        return ColorItem.stickerTab(name, iconRes, stickers);
    }

    /**
     * Wraps each resource id, in argument order, in a background item; a call with no ids returns
     * an empty list, not null, unlike the null tiles passed for the first five categories.
     */
    private static List<ColorItem> backgrounds(int... resIds) {
        List<ColorItem> items = new ArrayList<>();
        for (int resId : resIds) {
            items.add(ColorItem.background(resId));
        }
        return items;
    }

    /**
     * Each getter returns the stored list itself, so callers index into it directly and must keep
     * the positions the comments above fix.
     */
    public List<ColorItem> mainTabs() {
        return mainTabs;
    }

    public List<ColorItem> textTabs() {
        return textTabs;
    }

    public List<ColorItem> stickerTabs() {
        return stickerTabs;
    }

    public List<ColorItem> sketchModes() {
        return sketchModes;
    }

    public List<ColorItem> spirals() {
        return spirals;
    }

    public List<ColorItem> topFrames() {
        return topFrames;
    }

    public List<ColorItem> ratios() {
        return ratios;
    }

    /**
     * The editor picks a category's behaviour by its index here, so inserting or reordering
     * entries before position 5 changes which background option each slot triggers.
     */
    public List<ColorItem> categories() {
        return categories;
    }

    public List<ColorItem> bgColors() {
        return bgColors;
    }
}
