package photo.editor.core.data;

import java.util.List;

/**
 * One entry of the editor's catalogue: a tab, a list row, a sticker or a category with its own
 * rows. Each kind fills only the fields its lists read and is made by the matching factory below;
 * the other fields stay 0, null or false.
 */
public class ColorItem {
    private String title;
    private String tag;
    private int iconRes;
    private int imageRes;
    private int resId;
    private int overlayRes;
    private int thumbRes;
    private float ratio;
    private String folder;
    private String fileName;
    private boolean premium;
    private List<ColorItem> subItems;

    private ColorItem() {
    }

    /**
     * A tab with a title for the user, a tag the code matches on, and an icon.
     */
    public static ColorItem tab(String title, String tag, int iconRes) {
        ColorItem item = new ColorItem();
        item.title = title;
        item.tag = tag;
        item.iconRes = iconRes;
        return item;
    }

    /**
     * A sticker tab: its icon and its stickers.
     */
    public static ColorItem stickerTab(String title, int iconRes, List<ColorItem> stickers) {
        ColorItem item = tab(title, title, iconRes);
        item.subItems = stickers;
        return item;
    }

    /**
     * A sticker image at assets/&lt;folder&gt;/&lt;fileName&gt;.
     */
    public static ColorItem sticker(String folder, String fileName) {
        ColorItem item = new ColorItem();
        item.folder = folder;
        item.fileName = fileName;
        return item;
    }

    /**
     * A sketch mode; the title is the name the sketch code switches on.
     */
    public static ColorItem sketchMode(String title, int thumbRes, boolean premium) {
        ColorItem item = new ColorItem();
        item.title = title;
        item.tag = title;
        item.thumbRes = thumbRes;
        item.premium = premium;
        return item;
    }

    /**
     * A spiral: resId is the list thumbnail, imageRes the part drawn in front of the photo and
     * overlayRes the part drawn behind it.
     */
    public static ColorItem spiral(int resId, int imageRes, int overlayRes, boolean premium) {
        ColorItem item = new ColorItem();
        item.resId = resId;
        item.imageRes = imageRes;
        item.overlayRes = overlayRes;
        item.premium = premium;
        return item;
    }

    /**
     * A frame laid over the picture: resId is the list thumbnail, iconRes the frame image.
     */
    public static ColorItem frame(int resId, int iconRes) {
        ColorItem item = new ColorItem();
        item.resId = resId;
        item.iconRes = iconRes;
        return item;
    }

    /**
     * A canvas ratio, width over height.
     */
    public static ColorItem ratio(String title, float ratio) {
        ColorItem item = new ColorItem();
        item.title = title;
        item.tag = title;
        item.ratio = ratio;
        return item;
    }

    /**
     * A background category with its thumbnail and, for the pattern categories, its rows.
     */
    public static ColorItem category(String title, int imageRes, List<ColorItem> subItems) {
        ColorItem item = new ColorItem();
        item.title = title;
        item.tag = title;
        item.imageRes = imageRes;
        item.subItems = subItems;
        return item;
    }

    /**
     * A background row; resId is shown in the list and applied to the picture's background.
     */
    public static ColorItem background(int resId) {
        ColorItem item = new ColorItem();
        item.resId = resId;
        return item;
    }

    public String getTitle() {
        return title;
    }

    public String getTag() {
        return tag;
    }

    public int getIconRes() {
        return iconRes;
    }

    public int getImageRes() {
        return imageRes;
    }

    public int getResId() {
        return resId;
    }

    public int getOverlayRes() {
        return overlayRes;
    }

    public int getThumbRes() {
        return thumbRes;
    }

    public float getRatio() {
        return ratio;
    }

    public String getFolder() {
        return folder;
    }

    public String getFileName() {
        return fileName;
    }

    /**
     * True for items that need the premium purchase (or a rewarded ad) before they apply.
     */
    public boolean isPremium() {
        return premium;
    }

    public List<ColorItem> getSubItems() {
        return subItems;
    }
}
