// Stand-in for the com.xiaopo.flying.sticker library's StickerView: a FrameLayout that draws its
// stickers over its children. A touch selects the sticker under it and drags it; the selected
// sticker gets a border and the corner icons (delete, zoom/rotate, flip); taps, double taps and the
// other operations are reported to the listener.
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class StickerView extends FrameLayout {

    public interface OnStickerOperationListener {
        void onStickerAdded(Sticker sticker);

        void onStickerDeleted(Sticker sticker);

        /** A touch went down where there is neither a sticker nor an icon. */
        void onStickerTouchedOutside();

        void onStickerDoubleTapped(Sticker sticker);

        void onStickerDragFinished(Sticker sticker);

        void onStickerFlipped(Sticker sticker);

        void onStickerZoomFinished(Sticker sticker);

        /** A sticker was tapped (touched and released without dragging). */
        void onStickerClicked(Sticker sticker);

        void onStickerTouchedDown(Sticker sticker);
    }

    private static final int MODE_NONE = 0;
    private static final int MODE_DRAG = 1;
    private static final int MODE_ICON = 2;

    private final List<Sticker> stickers = new ArrayList<>();
    /** Stickers added before the view had a size; placed once it has one. */
    private final List<Sticker> unplaced = new ArrayList<>();
    private final List<BitmapStickerIcon> icons = new ArrayList<>();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix downMatrix = new Matrix();
    private final Matrix moveMatrix = new Matrix();
    private final int touchSlop;
    private OnStickerOperationListener listener;
    private Sticker handlingSticker;
    private BitmapStickerIcon currentIcon;
    private boolean locked;
    private boolean constrained;
    private int mode = MODE_NONE;
    private float downX, downY, midX, midY, oldDistance, oldRotation;
    private Sticker lastClicked;
    private long lastClickTime;

    public StickerView(Context context) {
        this(context, null);
    }

    public StickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setAlpha(180);
        borderPaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
    }

    /** Adds the sticker centred on the view, on top of the others, and selects it. */
    public void addSticker(Sticker sticker) {
        if (getWidth() > 0 && getHeight() > 0) {
            place(sticker);
        } else {
            unplaced.add(sticker);
        }
        stickers.add(sticker);
        handlingSticker = sticker;
        if (listener != null) listener.onStickerAdded(sticker);
        invalidate();
    }

    /** Returns false when the sticker is not on this view. */
    public boolean remove(Sticker sticker) {
        if (!stickers.remove(sticker)) {
            return false;
        }
        unplaced.remove(sticker);
        if (handlingSticker == sticker) {
            handlingSticker = null;
        }
        if (listener != null) listener.onStickerDeleted(sticker);
        invalidate();
        return true;
    }

    /** Redraws after a change to the sticker's content. */
    public void update(Sticker sticker) {
        invalidate();
    }

    /** The selected sticker, or null when none is. */
    public Sticker getCurrentSticker() {
        return handlingSticker;
    }

    /** Selects the sticker; null clears the selection (no border, no icons). */
    public void setCurrentSticker(Sticker sticker) {
        handlingSticker = sticker;
        invalidate();
    }

    /** A locked view ignores touches and shows no border or icons. */
    public void setLocked(boolean locked) {
        this.locked = locked;
        invalidate();
    }

    /** When constrained, a dragged sticker's centre stays inside the view. */
    public void setConstrained(boolean constrained) {
        this.constrained = constrained;
    }

    public void setIcons(List<BitmapStickerIcon> icons) {
        this.icons.clear();
        this.icons.addAll(icons);
        invalidate();
    }

    public void setOnStickerOperationListener(OnStickerOperationListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w > 0 && h > 0) {
            for (Sticker sticker : unplaced) {
                place(sticker);
            }
            unplaced.clear();
        }
    }

    /**
     * Centres the sticker on the view. A drawable sticker is scaled to fit half the view; a text
     * sticker keeps its size unless it is larger than the view.
     */
    private void place(Sticker sticker) {
        float width = getWidth(), height = getHeight();
        float stickerWidth = Math.max(1, sticker.getWidth()), stickerHeight = Math.max(1, sticker.getHeight());
        float fit = Math.min(width / stickerWidth, height / stickerHeight);
        float scale = sticker instanceof TextSticker ? Math.min(1f, fit) : fit / 2f;
        Matrix matrix = new Matrix();
        matrix.postTranslate((width - stickerWidth) / 2f, (height - stickerHeight) / 2f);
        matrix.postScale(scale, scale, width / 2f, height / 2f);
        sticker.setMatrix(matrix);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        for (Sticker sticker : stickers) {
            sticker.draw(canvas);
        }
        if (handlingSticker != null && !locked) {
            float[] corners = handlingSticker.getMappedCorners();
            canvas.drawLine(corners[0], corners[1], corners[2], corners[3], borderPaint);
            canvas.drawLine(corners[0], corners[1], corners[4], corners[5], borderPaint);
            canvas.drawLine(corners[2], corners[3], corners[6], corners[7], borderPaint);
            canvas.drawLine(corners[4], corners[5], corners[6], corners[7], borderPaint);
            placeIcons(corners);
            for (BitmapStickerIcon icon : icons) {
                icon.draw(canvas);
            }
        }
    }

    private void placeIcons(float[] corners) {
        for (BitmapStickerIcon icon : icons) {
            int i = icon.getGravity() * 2;
            icon.setPosition(corners[i], corners[i + 1]);
        }
    }

    private BitmapStickerIcon findIcon(float x, float y) {
        if (handlingSticker == null || locked) {
            return null;
        }
        placeIcons(handlingSticker.getMappedCorners());
        for (BitmapStickerIcon icon : icons) {
            if (icon.contains(x, y)) {
                return icon;
            }
        }
        return null;
    }

    /** The topmost sticker under (x, y). */
    private Sticker findSticker(float x, float y) {
        for (int i = stickers.size() - 1; i >= 0; i--) {
            if (stickers.get(i).contains(x, y)) {
                return stickers.get(i);
            }
        }
        return null;
    }

    /** Takes a touch that starts on a sticker or icon away from the children. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!locked && ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            return findIcon(ev.getX(), ev.getY()) != null || findSticker(ev.getX(), ev.getY()) != null;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (locked) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return onTouchDown(event);
            case MotionEvent.ACTION_MOVE:
                onTouchMove(event);
                break;
            case MotionEvent.ACTION_UP:
                onTouchUp(event);
                break;
            case MotionEvent.ACTION_CANCEL:
                mode = MODE_NONE;
                currentIcon = null;
                break;
        }
        invalidate();
        return true;
    }

    /** Returns false, deselecting, when the touch is on neither an icon nor a sticker. */
    private boolean onTouchDown(MotionEvent event) {
        downX = event.getX();
        downY = event.getY();
        currentIcon = findIcon(downX, downY);
        if (currentIcon != null) {
            mode = MODE_ICON;
            float[] center = handlingSticker.getMappedCenter();
            midX = center[0];
            midY = center[1];
            oldDistance = distance(downX, downY);
            oldRotation = rotation(downX, downY);
            downMatrix.set(handlingSticker.getMatrix());
            currentIcon.onActionDown(this, event);
        } else {
            handlingSticker = findSticker(downX, downY);
            if (handlingSticker == null) {
                mode = MODE_NONE;
                invalidate();
                if (listener != null) listener.onStickerTouchedOutside();
                return false;
            }
            mode = MODE_DRAG;
            downMatrix.set(handlingSticker.getMatrix());
            if (listener != null) listener.onStickerTouchedDown(handlingSticker);
        }
        invalidate();
        return true;
    }

    private void onTouchMove(MotionEvent event) {
        if (mode == MODE_DRAG && handlingSticker != null) {
            moveMatrix.set(downMatrix);
            moveMatrix.postTranslate(event.getX() - downX, event.getY() - downY);
            handlingSticker.setMatrix(moveMatrix);
            if (constrained) {
                constrain(handlingSticker);
            }
        } else if (mode == MODE_ICON && currentIcon != null) {
            currentIcon.onActionMove(this, event);
        }
    }

    /** A release near the down point is a tap; a second tap on the same sticker soon after is a double tap. */
    private void onTouchUp(MotionEvent event) {
        if (mode == MODE_ICON && currentIcon != null) {
            currentIcon.onActionUp(this, event);
        } else if (mode == MODE_DRAG && handlingSticker != null) {
            boolean moved = Math.abs(event.getX() - downX) > touchSlop || Math.abs(event.getY() - downY) > touchSlop;
            if (moved) {
                if (listener != null) listener.onStickerDragFinished(handlingSticker);
            } else {
                if (listener != null) listener.onStickerClicked(handlingSticker);
                if (handlingSticker == lastClicked
                        && event.getEventTime() - lastClickTime <= ViewConfiguration.getDoubleTapTimeout()) {
                    lastClicked = null;
                    if (listener != null) listener.onStickerDoubleTapped(handlingSticker);
                } else {
                    lastClicked = handlingSticker;
                    lastClickTime = event.getEventTime();
                }
            }
        }
        mode = MODE_NONE;
        currentIcon = null;
    }

    /** Moves the sticker back so that its centre is inside the view. */
    private void constrain(Sticker sticker) {
        float[] center = sticker.getMappedCenter();
        float dx = center[0] < 0 ? -center[0] : Math.min(0, getWidth() - center[0]);
        float dy = center[1] < 0 ? -center[1] : Math.min(0, getHeight() - center[1]);
        sticker.getMatrix().postTranslate(dx, dy);
    }

    /** Zoom icon drag: scales and turns the selected sticker about its centre, following the touch. */
    void zoomAndRotateCurrentSticker(MotionEvent event) {
        if (handlingSticker == null) {
            return;
        }
        float scale = oldDistance > 0 ? distance(event.getX(), event.getY()) / oldDistance : 1f;
        moveMatrix.set(downMatrix);
        moveMatrix.postScale(scale, scale, midX, midY);
        moveMatrix.postRotate(rotation(event.getX(), event.getY()) - oldRotation, midX, midY);
        handlingSticker.setMatrix(moveMatrix);
    }

    void finishZoom() {
        if (handlingSticker != null && listener != null) listener.onStickerZoomFinished(handlingSticker);
    }

    void flipCurrentSticker() {
        if (handlingSticker == null) {
            return;
        }
        handlingSticker.setFlippedHorizontally(!handlingSticker.isFlippedHorizontally());
        if (listener != null) listener.onStickerFlipped(handlingSticker);
        invalidate();
    }

    private float distance(float x, float y) {
        return (float) Math.hypot(x - midX, y - midY);
    }

    /** Angle in degrees of (x, y) seen from the zoom centre. */
    private float rotation(float x, float y) {
        return (float) Math.toDegrees(Math.atan2(y - midY, x - midX));
    }
}
