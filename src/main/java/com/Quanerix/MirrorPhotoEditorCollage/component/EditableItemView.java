package com.Quanerix.MirrorPhotoEditorCollage.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * An item over the photo, the part StickerView1 and BubbleTextView share. The view fills its
 * parent and draws the item through a Matrix, so several items can be stacked as full-size
 * siblings. A touch outside the item (and outside the handles) is not consumed and reaches the
 * views below.
 *
 * While in edit it shows a border and four handles at the item corners: delete (top left, red X),
 * flip (top right, blue F), resize and rotate (bottom right, green R) and bring to top (bottom
 * left, orange T). A touch on the item while not in edit reports onEdit and a drag moves it.
 */
public abstract class EditableItemView extends View {

    private static final int NONE = 0, DRAG = 1, RESIZE = 2, DELETE = 3, FLIP = 4, TOP = 5;

    /** Size of the item before the matrix; set through setItemSize. */
    protected int itemWidth, itemHeight;
    /** Whether the flip handle has mirrored the item; drawItem applies it. */
    protected boolean flipped;
    protected final float handleRadius;

    private final Matrix matrix = new Matrix();
    private final Matrix inverse = new Matrix();
    /**
     * False until the item has been scaled by placeScale and centred, which needs the view size,
     * so it happens on the first draw or touch after layout.
     */
    private boolean placed;
    private boolean inEdit;

    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint letterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int touchSlop;
    /** Corners of the item on screen: left top, right top, right bottom, left bottom (x, y). */
    private final float[] corners = new float[8];

    private int mode = NONE;
    private float lastX, lastY, downX, downY, lastDistance, lastAngle;
    private boolean wasInEdit, moved;

    protected EditableItemView(Context context) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        handleRadius = 12 * density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(2 * density);
        letterPaint.setColor(Color.WHITE);
        letterPaint.setTextAlign(Paint.Align.CENTER);
        letterPaint.setTextSize(handleRadius);
        letterPaint.setFakeBoldText(true);
    }

    /**
     * Shows or hides the border and handles.
     */
    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    /**
     * Sets the item size; the item is placed again on the next draw or touch.
     */
    protected void setItemSize(int width, int height) {
        itemWidth = width;
        itemHeight = height;
        placed = false;
        invalidate();
    }

    /** The scale the item is first shown at, centred in the view. */
    protected abstract float placeScale();

    /** Draws the item in its own coordinates (0, 0, itemWidth, itemHeight). */
    protected abstract void drawItem(Canvas canvas);

    /** The item was touched while not in edit. */
    protected abstract void reportEdit();

    /** The delete handle was tapped. */
    protected abstract void reportDelete();

    /** The top handle was tapped; the view is already drawn above its siblings. */
    protected abstract void reportTop();

    /**
     * The item was tapped (released without moving past the touch slop).
     *
     * @param wasInEdit whether the item was in edit when the finger went down
     */
    protected void onItemTap(long eventTime, boolean wasInEdit) {
    }

    private void placeIfNeeded() {
        if (placed || getWidth() == 0 || getHeight() == 0 || itemWidth == 0) {
            return;
        }
        float scale = placeScale();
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
        drawItem(canvas);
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
                    if (!inEdit) {
                        reportEdit();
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
                    onItemTap(event.getEventTime(), wasInEdit);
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
     * Scales by the change of the finger's distance from the item centre and rotates by the change
     * of its angle. The item is not shrunk below four handle radii on its longer side.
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
            reportDelete();
        } else if (handle == FLIP) {
            flipped = !flipped;
            invalidate();
        } else if (handle == TOP) {
            bringToFront();
            reportTop();
        }
    }
}
