package com.Quanerix.MirrorPhotoEditorCollage.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A horizontal seek bar over a float range whose filled part runs from a start point to the thumb
 * rather than from the left end. Only dragging reports to the listener; setProgress does not.
 */
public class StartPointSeekBar extends View {

    public interface OnSeekChangeListener {
        void onProgressChanged(StartPointSeekBar seekBar, float progress);

        void onStopTrackingTouch(StartPointSeekBar seekBar, float progress);
    }

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint activePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;

    /**
     * Values at the left and the right end. The left one may be the larger; the bar then runs
     * from high to low.
     */
    private float leftValue = 0f;
    private float rightValue = 1f;
    private float startPoint = 0f;
    private float progress = 0f;
    private int thumbColor = Color.WHITE;
    private OnSeekChangeListener listener;

    public StartPointSeekBar(Context context) {
        this(context, null);
    }

    public StartPointSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        trackPaint.setColor(Color.GRAY);
        trackPaint.setStrokeWidth(2 * density);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
        activePaint.setStrokeWidth(3 * density);
        activePaint.setStrokeCap(Paint.Cap.ROUND);
        setThumbColor(thumbColor);
    }

    /**
     * min is the value at the left end and max the one at the right end; min may be the larger.
     * The progress is clamped into the new range.
     */
    public void setRange(float min, float max, float startPoint) {
        this.leftValue = min;
        this.rightValue = max;
        this.startPoint = clamp(startPoint);
        this.progress = clamp(progress);
        invalidate();
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = clamp(progress);
        invalidate();
    }

    public int getThumbColor() {
        return thumbColor;
    }

    /**
     * Colours the thumb and the filled part of the track.
     */
    public void setThumbColor(int color) {
        thumbColor = color;
        activePaint.setColor(color);
        thumbPaint.setColor(color);
        invalidate();
    }

    public void setOnSeekBarChangeListener(OnSeekChangeListener listener) {
        this.listener = listener;
    }

    private float clamp(float value) {
        float low = Math.min(leftValue, rightValue);
        float high = Math.max(leftValue, rightValue);
        return Math.max(low, Math.min(high, value));
    }

    private float thumbRadius() {
        return 8 * density;
    }

    /**
     * The x position of a value on the track; the left end when the range is empty.
     */
    private float valueToX(float value) {
        float left = getPaddingLeft() + thumbRadius();
        float width = getWidth() - getPaddingRight() - thumbRadius() - left;
        if (leftValue == rightValue) {
            return left;
        }
        return left + width * (value - leftValue) / (rightValue - leftValue);
    }

    private float xToValue(float x) {
        float left = getPaddingLeft() + thumbRadius();
        float width = getWidth() - getPaddingRight() - thumbRadius() - left;
        if (width <= 0) {
            return progress;
        }
        float fraction = Math.max(0f, Math.min(1f, (x - left) / width));
        return leftValue + (rightValue - leftValue) * fraction;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int desiredHeight = (int) (2 * thumbRadius() + 8 * density) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(desiredHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float left = valueToX(leftValue);
        float right = valueToX(rightValue);
        canvas.drawLine(left, centerY, right, centerY, trackPaint);
        float thumbX = valueToX(progress);
        canvas.drawLine(valueToX(startPoint), centerY, thumbX, centerY, activePaint);
        canvas.drawCircle(thumbX, centerY, thumbRadius(), thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                trackTo(event.getX());
                return true;
            case MotionEvent.ACTION_MOVE:
                trackTo(event.getX());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    trackTo(event.getX());
                }
                if (listener != null) {
                    listener.onStopTrackingTouch(this, progress);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /**
     * Moves the thumb under x and reports a change.
     */
    private void trackTo(float x) {
        float value = xToValue(x);
        if (value == progress) {
            return;
        }
        progress = value;
        invalidate();
        if (listener != null) {
            listener.onProgressChanged(this, progress);
        }
    }
}
