package com.Quanerix.MirrorPhotoEditorCollage.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.ViewConfiguration;

import com.Quanerix.MirrorPhotoEditorCollage.R;

/**
 * One text bubble over the photo: a bubble image with text inside. EditableItemView places, draws
 * the handles for and moves the bubble; it starts at most 90% of the view, centred. Flip mirrors
 * the bubble image only, so the text stays readable.
 *
 * Touches on the bubble: a touch while not in edit selects it (onEdit) and a drag moves it. A
 * single tap while in edit opens the text dialog (onClick), reported once the double-tap timeout
 * has passed without a second tap. A double tap selects it and opens the text panel (onEdit2)
 * instead.
 */
public class BubbleTextView extends EditableItemView {

    /**
     * Reports what the user did with the bubble.
     */
    public interface OperationListener {
        /** The delete handle was tapped; the listener removes the bubble in edit. */
        void onDeleteClick();

        /** The bubble was touched while not in edit; the listener selects it. */
        void onEdit(BubbleTextView bubbleTextView);

        /** The bubble was double-tapped; the listener selects it and opens the text panel. */
        void onEdit2(BubbleTextView bubbleTextView);

        /** The bubble in edit was tapped once; the listener opens the text dialog. */
        void onClick(BubbleTextView bubbleTextView);

        /** The top handle was tapped; the view is already drawn above its siblings. */
        void onTop(BubbleTextView bubbleTextView);
    }

    /**
     * The text area inside the bubble image, as fractions of its size: both sides, the top, and a
     * larger bottom margin that leaves room for the tail.
     */
    private static final float SIDE_INSET = 0.15f, TOP_INSET = 0.15f, BOTTOM_INSET = 0.25f;

    private Bitmap background;
    private String text;
    private OperationListener operationListener;

    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint drawPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private long lastTapTime;

    private final Runnable clickRunnable = new Runnable() {
        @Override
        public void run() {
            if (operationListener != null) {
                operationListener.onClick(BubbleTextView.this);
            }
        }
    };

    /**
     * @param fontSize text size in sp
     * @param typeface null for the default typeface
     * @param id       the caller's id for the bubble; the view does not use it
     */
    public BubbleTextView(Context context, int textColor, long id, int fontSize, Typeface typeface) {
        super(context);
        text = context.getString(R.string.bubble_default_text);
        textPaint.setColor(textColor);
        setFontSize(fontSize);
        setTypeface(typeface);
        setItemSize((int) (handleRadius * 8), (int) (handleRadius * 8));
    }

    /**
     * Sets the bubble image; the bubble takes its size.
     */
    public void setImageResource1(Bitmap bitmap) {
        background = bitmap;
        setItemSize(bitmap.getWidth(), bitmap.getHeight());
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    public String getText() {
        return text;
    }

    /**
     * Text size in sp. Text that does not fit the bubble is drawn smaller.
     */
    public void setFontSize(int fontSize) {
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, fontSize, getResources().getDisplayMetrics()));
        invalidate();
    }

    /**
     * Null means the default typeface.
     */
    public void setTypeface(Typeface typeface) {
        textPaint.setTypeface(typeface != null ? typeface : Typeface.DEFAULT);
        invalidate();
    }

    public void setTextColor(int color) {
        textPaint.setColor(color);
        invalidate();
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    @Override
    protected float placeScale() {
        return Math.min(1f, Math.min(getWidth() * 0.9f / itemWidth, getHeight() * 0.9f / itemHeight));
    }

    @Override
    protected void drawItem(Canvas canvas) {
        if (background != null) {
            canvas.save();
            if (flipped) {
                canvas.scale(-1, 1, itemWidth / 2f, itemHeight / 2f);
            }
            canvas.drawBitmap(background, 0, 0, bitmapPaint);
            canvas.restore();
        }
        drawText(canvas);
    }

    /**
     * Draws the text centred in the text area, shrinking it until it fits (down to 8 px).
     */
    @SuppressWarnings("deprecation")
    private void drawText(Canvas canvas) {
        int areaWidth = (int) (itemWidth * (1 - 2 * SIDE_INSET));
        float areaHeight = itemHeight * (1 - TOP_INSET - BOTTOM_INSET);
        if (text == null || text.isEmpty() || areaWidth <= 0) {
            return;
        }
        drawPaint.set(textPaint);
        StaticLayout layout = new StaticLayout(text, drawPaint, areaWidth, Layout.Alignment.ALIGN_CENTER, 1f, 0f, false);
        while (layout.getHeight() > areaHeight && drawPaint.getTextSize() > 8) {
            drawPaint.setTextSize(drawPaint.getTextSize() * 0.9f);
            layout = new StaticLayout(text, drawPaint, areaWidth, Layout.Alignment.ALIGN_CENTER, 1f, 0f, false);
        }
        canvas.translate(itemWidth * SIDE_INSET, itemHeight * TOP_INSET + (areaHeight - layout.getHeight()) / 2f);
        layout.draw(canvas);
    }

    @Override
    protected void reportEdit() {
        if (operationListener != null) {
            operationListener.onEdit(this);
        }
    }

    /**
     * A second tap within the double-tap timeout is a double tap (onEdit2, and the pending single
     * tap is dropped). Otherwise a tap on a bubble that was already in edit reports onClick once
     * the timeout has passed.
     */
    @Override
    protected void onItemTap(long eventTime, boolean wasInEdit) {
        int timeout = ViewConfiguration.getDoubleTapTimeout();
        if (lastTapTime != 0 && eventTime - lastTapTime <= timeout) {
            removeCallbacks(clickRunnable);
            lastTapTime = 0;
            if (operationListener != null) {
                operationListener.onEdit2(this);
            }
        } else {
            lastTapTime = eventTime;
            if (wasInEdit) {
                postDelayed(clickRunnable, timeout);
            }
        }
    }

    @Override
    protected void reportTop() {
        if (operationListener != null) {
            operationListener.onTop(this);
        }
    }

    @Override
    protected void reportDelete() {
        removeCallbacks(clickRunnable);
        if (operationListener != null) {
            operationListener.onDeleteClick();
        }
    }
}
