// Stand-in for the com.xiaopo.flying.sticker library's TextSticker: text laid out with a
// StaticLayout and drawn over a background drawable stretched to the text's box.
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.util.TypedValue;

public class TextSticker extends Sticker {

    private static final float DEFAULT_TEXT_SIZE_SP = 24f;

    private final DisplayMetrics metrics;
    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private Drawable drawable;
    private String text = "";
    private int textColor = Color.BLACK;
    private int shadowColor = Color.TRANSPARENT;
    private int alpha = 255;
    private Layout.Alignment alignment = Layout.Alignment.ALIGN_CENTER;
    /** Null when text, typeface, size or alignment changed since the last layout. */
    private StaticLayout layout;
    private int width, height;

    public TextSticker(Context context) {
        this(context, null);
    }

    /** A null drawable gives a transparent background. */
    public TextSticker(Context context, Drawable drawable) {
        metrics = context.getResources().getDisplayMetrics();
        setDrawable(drawable);
        setTextSize(DEFAULT_TEXT_SIZE_SP);
    }

    public void setDrawable(Drawable drawable) {
        // mutate() so the alpha set here does not reach other drawables from the same resource.
        this.drawable = drawable != null ? drawable.mutate() : new ColorDrawable(Color.TRANSPARENT);
    }

    public void setText(String text) {
        this.text = text != null ? text : "";
        layout = null;
    }

    public String getText() {
        return text;
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    public int getTextColor() {
        return textColor;
    }

    /** Colour of a soft shadow under the text; fully transparent means no shadow. */
    public void setShadowColor(int color) {
        shadowColor = color;
    }

    public int getShadowColor() {
        return shadowColor;
    }

    public void setTypeface(Typeface typeface) {
        textPaint.setTypeface(typeface);
        layout = null;
    }

    public Typeface getTypeface() {
        return textPaint.getTypeface();
    }

    /** Size in sp. */
    public void setTextSize(float size) {
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, metrics));
        layout = null;
    }

    public void setTextAlign(Layout.Alignment alignment) {
        this.alignment = alignment;
        layout = null;
    }

    /** Opacity 0..255 of the text, its shadow and the background. */
    public void setAlpha(int alpha) {
        this.alpha = Math.max(0, Math.min(255, alpha));
    }

    /**
     * Lays the text out: lines wrap at 80% of the screen width, and the box becomes the laid-out
     * text plus a padding on every side. Changes that alter the layout redo it on next use.
     */
    @SuppressWarnings("deprecation")
    public void resizeText() {
        int padding = padding();
        int maxWidth = Math.max(1, (int) (metrics.widthPixels * 0.8f) - 2 * padding);
        int textWidth = (int) Math.ceil(StaticLayout.getDesiredWidth(text, textPaint));
        textWidth = Math.max(1, Math.min(maxWidth, textWidth));
        layout = new StaticLayout(text, textPaint, textWidth, alignment, 1f, 0f, false);
        width = textWidth + 2 * padding;
        height = layout.getHeight() + 2 * padding;
    }

    @Override
    public int getWidth() {
        if (layout == null) resizeText();
        return width;
    }

    @Override
    public int getHeight() {
        if (layout == null) resizeText();
        return height;
    }

    @Override
    protected void drawContent(Canvas canvas) {
        if (layout == null) resizeText();
        drawable.setBounds(0, 0, width, height);
        drawable.setAlpha(alpha);
        drawable.draw(canvas);
        textPaint.setColor(textColor);
        textPaint.setAlpha(Color.alpha(textColor) * alpha / 255);
        if (Color.alpha(shadowColor) == 0) {
            textPaint.clearShadowLayer();
        } else {
            int shadow = (shadowColor & 0x00ffffff) | ((Color.alpha(shadowColor) * alpha / 255) << 24);
            float offset = dp(2);
            textPaint.setShadowLayer(dp(4), offset, offset, shadow);
        }
        canvas.save();
        canvas.translate(padding(), padding());
        layout.draw(canvas);
        canvas.restore();
    }

    private int padding() {
        return (int) dp(8);
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, metrics);
    }
}
