package com.Quanerix.MirrorPhotoEditorCollage.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.Quanerix.MirrorPhotoEditorCollage.R;

/**
 * One text bubble over the photo: a bubble image with text inside. Like StickerView1 the view fills
 * its parent, draws the bubble through a Matrix and lets touches outside the bubble through, and
 * while in edit shows the delete (X), flip (F), resize and rotate (R) and top (T) handles. Flip
 * mirrors the bubble image only, so the text stays readable.
 *
 * Touches on the bubble: a touch while not in edit selects it (onEdit) and a drag moves it. A
 * single tap while in edit opens the text dialog (onClick), reported once the double-tap timeout
 * has passed without a second tap. A double tap selects it and opens the text panel (onEdit2)
 * instead.
 */
public class BubbleTextView extends View {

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

    private static final int NONE = 0, DRAG = 1, RESIZE = 2, DELETE = 3, FLIP = 4, TOP = 5;
    /**
     * The text area inside the bubble image, as fractions of its size: both sides, the top, and a
     * larger bottom margin that leaves room for the tail.
     */
    private static final float SIDE_INSET = 0.15f, TOP_INSET = 0.15f, BOTTOM_INSET = 0.25f;

    private Bitmap background;
    private String text;
    private int itemWidth, itemHeight;
    private final Matrix matrix = new Matrix();
    private final Matrix inverse = new Matrix();
    /** False until the bubble has been fitted into the view and centred (needs the view size). */
    private boolean placed;
    private boolean flipped;
    private boolean inEdit;
    private OperationListener operationListener;

    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint drawPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint letterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float handleRadius;
    private final int touchSlop;
    /** Corners of the bubble on screen: left top, right top, right bottom, left bottom (x, y). */
    private final float[] corners = new float[8];

    private int mode = NONE;
    private float lastX, lastY, downX, downY, lastDistance, lastAngle;
    private boolean wasInEdit, moved;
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
        float density = getResources().getDisplayMetrics().density;
        handleRadius = 12 * density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        text = context.getString(R.string.bubble_default_text);
        textPaint.setColor(textColor);
        setFontSize(fontSize);
        setTypeface(typeface);
        itemWidth = itemHeight = (int) (handleRadius * 8);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(2 * density);
        letterPaint.setColor(Color.WHITE);
        letterPaint.setTextAlign(Paint.Align.CENTER);
        letterPaint.setTextSize(handleRadius);
        letterPaint.setFakeBoldText(true);
    }

    /**
     * Sets the bubble image; the bubble takes its size.
     */
    public void setImageResource1(Bitmap bitmap) {
        background = bitmap;
        itemWidth = bitmap.getWidth();
        itemHeight = bitmap.getHeight();
        placed = false;
        invalidate();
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

    /**
     * Shows or hides the border and handles.
     */
    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    private void placeIfNeeded() {
        if (placed || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float scale = Math.min(1f, Math.min(getWidth() * 0.9f / itemWidth, getHeight() * 0.9f / itemHeight));
        matrix.setScale(scale, scale);
        matrix.postTranslate((getWidth() - itemWidth * scale) / 2f, (getHeight() - itemHeight * scale) / 2f);
        placed = true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        placeIfNeeded();
        canvas.save();
        canvas.concat(matrix);
        if (background != null) {
            canvas.save();
            if (flipped) {
                canvas.scale(-1, 1, itemWidth / 2f, itemHeight / 2f);
            }
            canvas.drawBitmap(background, 0, 0, bitmapPaint);
            canvas.restore();
        }
        drawText(canvas);
        canvas.restore();
        if (inEdit) {
            mapCorners();
            for (int i = 0; i < 4; i++) {
                int next = (i + 1) % 4;
                canvas.drawLine(corners[i * 2], corners[i * 2 + 1], corners[next * 2], corners[next * 2 + 1], borderPaint);
            }
            drawHandle(canvas, 0, Color.RED, "X");
            drawHandle(canvas, 1, Color.BLUE, "F");
            drawHandle(canvas, 2, Color.rgb(0, 150, 0), "R");
            drawHandle(canvas, 3, Color.rgb(255, 140, 0), "T");
        }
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

    private void drawHandle(Canvas canvas, int corner, int color, String letter) {
        float x = corners[corner * 2], y = corners[corner * 2 + 1];
        handlePaint.setColor(color);
        canvas.drawCircle(x, y, handleRadius, handlePaint);
        canvas.drawText(letter, x, y - (letterPaint.ascent() + letterPaint.descent()) / 2, letterPaint);
    }

    private void mapCorners() {
        float[] src = {0, 0, itemWidth, 0, itemWidth, itemHeight, 0, itemHeight};
        matrix.mapPoints(corners, src);
    }

    /**
     * The handle under (x, y), or NONE.
     */
    private int handleAt(float x, float y) {
        mapCorners();
        int[] modes = {DELETE, FLIP, RESIZE, TOP};
        for (int i = 0; i < 4; i++) {
            if (Math.hypot(x - corners[i * 2], y - corners[i * 2 + 1]) <= handleRadius * 1.5f) {
                return modes[i];
            }
        }
        return NONE;
    }

    private boolean isInItem(float x, float y) {
        if (!matrix.invert(inverse)) {
            return false;
        }
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[0] >= 0 && point[0] <= itemWidth && point[1] >= 0 && point[1] <= itemHeight;
    }

    private float[] center() {
        float[] point = {itemWidth / 2f, itemHeight / 2f};
        matrix.mapPoints(point);
        return point;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        placeIfNeeded();
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mode = inEdit ? handleAt(x, y) : NONE;
                if (mode == NONE) {
                    if (!isInItem(x, y)) {
                        return false;
                    }
                    mode = DRAG;
                    wasInEdit = inEdit;
                    moved = false;
                    downX = x;
                    downY = y;
                    if (!inEdit && operationListener != null) {
                        operationListener.onEdit(this);
                    }
                } else if (mode == RESIZE) {
                    float[] c = center();
                    lastDistance = (float) Math.hypot(x - c[0], y - c[1]);
                    lastAngle = (float) Math.toDegrees(Math.atan2(y - c[1], x - c[0]));
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    moved |= Math.hypot(x - downX, y - downY) > touchSlop;
                    matrix.postTranslate(x - lastX, y - lastY);
                    invalidate();
                } else if (mode == RESIZE) {
                    resizeAndRotate(x, y);
                }
                break;
            case MotionEvent.ACTION_UP:
                // Handle taps act on release, and only if the finger is still on the same handle.
                if (mode >= DELETE && handleAt(x, y) == mode) {
                    onHandleTapped(mode);
                } else if (mode == DRAG && !moved) {
                    onTap(event.getEventTime());
                }
                mode = NONE;
                break;
            case MotionEvent.ACTION_CANCEL:
                mode = NONE;
                break;
        }
        lastX = x;
        lastY = y;
        return true;
    }

    /**
     * A second tap within the double-tap timeout is a double tap (onEdit2, and the pending single
     * tap is dropped). Otherwise a tap on a bubble that was already in edit reports onClick once
     * the timeout has passed.
     */
    private void onTap(long eventTime) {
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

    /**
     * Same rule as StickerView1: scale by the finger's distance from the centre, rotate by its
     * angle, never below four handle radii on the longer side.
     */
    private void resizeAndRotate(float x, float y) {
        float[] c = center();
        float distance = (float) Math.hypot(x - c[0], y - c[1]);
        float angle = (float) Math.toDegrees(Math.atan2(y - c[1], x - c[0]));
        if (lastDistance > 0) {
            float scale = distance / lastDistance;
            // The matrix scales evenly, so mapRadius gives the longer side on screen.
            if (scale >= 1 || matrix.mapRadius(Math.max(itemWidth, itemHeight)) * scale >= handleRadius * 4) {
                matrix.postScale(scale, scale, c[0], c[1]);
            }
        }
        matrix.postRotate(angle - lastAngle, c[0], c[1]);
        lastDistance = distance;
        lastAngle = angle;
        invalidate();
    }

    private void onHandleTapped(int handle) {
        if (handle == DELETE) {
            removeCallbacks(clickRunnable);
            if (operationListener != null) {
                operationListener.onDeleteClick();
            }
        } else if (handle == FLIP) {
            flipped = !flipped;
            invalidate();
        } else if (handle == TOP) {
            bringToFront();
            if (operationListener != null) {
                operationListener.onTop(this);
            }
        }
    }
}
