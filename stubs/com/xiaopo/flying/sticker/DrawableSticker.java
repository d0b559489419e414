// Stand-in for the com.xiaopo.flying.sticker library's DrawableSticker: a sticker showing one
// Drawable at its intrinsic size.
package com.xiaopo.flying.sticker;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

public class DrawableSticker extends Sticker {

    /** Box side used when the drawable has no intrinsic size (a colour, for example). */
    private static final int DEFAULT_SIZE = 200;

    private final Drawable drawable;
    private String tag;

    public DrawableSticker(Drawable drawable) {
        this.drawable = drawable;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    @Override
    public int getWidth() {
        int width = drawable.getIntrinsicWidth();
        return width > 0 ? width : DEFAULT_SIZE;
    }

    @Override
    public int getHeight() {
        int height = drawable.getIntrinsicHeight();
        return height > 0 ? height : DEFAULT_SIZE;
    }

    @Override
    protected void drawContent(Canvas canvas) {
        drawable.setBounds(0, 0, getWidth(), getHeight());
        drawable.draw(canvas);
    }
}
