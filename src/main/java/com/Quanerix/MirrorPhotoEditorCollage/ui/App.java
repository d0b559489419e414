package com.Quanerix.MirrorPhotoEditorCollage.ui;

import android.app.Application;
import android.graphics.Typeface;

import com.Quanerix.MirrorPhotoEditorCollage.R;
import com.Quanerix.MirrorPhotoEditorCollage.model.DataHelper;
import com.Quanerix.MirrorPhotoEditorCollage.utility.AppUtils;
import photo.editor.core.data.ColorItem;
import photo.editor.core.data.FontAssets;

import java.util.ArrayList;
import java.util.List;

/**
 * The application. Holds the lists the editors share: the mirror editor's sticker tab icons, fonts
 * and text colours, and the spiral editor's first sticker page.
 */
public class App extends Application {
    private static App instance;
    /**
     * One icon per sticker tab, in the order of DataHelper's sticker tabs.
     */
    public ArrayList<Integer> drawablearray = new ArrayList<>();
    /**
     * Index 0 is the default typeface; the rest follow FontAssets.fontPaths.
     */
    public ArrayList<Typeface> typeface = new ArrayList<>();
    /**
     * Colour resource ids, read through getColor by the mirror editor's text colours. Index 0 is
     * the text colour of a new bubble, so it must show on the white bubble.
     */
    public int[] textColors = {R.color.black, R.color.white, R.color.colorAccent, R.color.box1, R.color.box2,
            R.color.box3, R.color.tumblr_red, R.color.catSelected};
    public List<ColorItem> stickerItems;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        AppUtils.getInstance().initialize(this);
        typeface.add(Typeface.DEFAULT);
        for (String path : FontAssets.fontPaths) {
            typeface.add(Typeface.createFromAsset(getAssets(), path));
        }
        List<ColorItem> stickerTabs = DataHelper.getInstance().stickerTabs();
        for (ColorItem tab : stickerTabs) {
            drawablearray.add(tab.getIconRes());
        }
        stickerItems = stickerTabs.get(0).getSubItems();
    }
}
