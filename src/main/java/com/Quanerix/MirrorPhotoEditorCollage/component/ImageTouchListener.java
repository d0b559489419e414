package com.Quanerix.MirrorPhotoEditorCollage.component;

import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;

/**
 * Drags the touched view with one finger, and with two fingers also scales and rotates it about
 * the point between them. The paired view, a sibling laid out in the same parent, gets the same
 * moves so the two stay together; it may be null.
 */
public class ImageTouchListener implements View.OnTouchListener {
    /**
     * Below this finger distance in pixels the scale and angle are too unsteady to use.
     */
    private static final float MIN_SPAN = 10f;

    private final View paired;

    /**
     * The gesture as last applied, in the parent's coordinates: centre, finger distance and angle
     * in degrees, and how many fingers it was measured with (0 = no gesture yet).
     */
    private float lastX;
    private float lastY;
    private float lastSpan;
    private float lastAngle;
    private int lastCount;

    public ImageTouchListener(View paired) {
        this.paired = paired;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                measure(view, event, -1);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The lifted finger still shows in this event; the gesture goes on with the others.
                measure(view, event, event.getActionIndex());
                break;
            case MotionEvent.ACTION_MOVE: {
                float oldX = lastX;
                float oldY = lastY;
                float oldSpan = lastSpan;
                float oldAngle = lastAngle;
                int oldCount = lastCount;
                measure(view, event, -1);
                if (oldCount != lastCount) {
                    break;
                }
                float scale = 1f;
                float rotation = 0f;
                if (lastCount >= 2 && oldSpan >= MIN_SPAN && lastSpan >= MIN_SPAN) {
                    scale = lastSpan / oldSpan;
                    rotation = lastAngle - oldAngle;
                }
                move(view, oldX, oldY, lastX, lastY, scale, rotation);
                if (paired != null) {
                    move(paired, oldX, oldY, lastX, lastY, scale, rotation);
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastCount = 0;
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Reads the fingers of the event, leaving out skipIndex (-1 for none), into the last gesture
     * fields in the parent's coordinates. Only the first two fingers count.
     */
    private void measure(View view, MotionEvent event, int skipIndex) {
        float[] points = new float[4];
        int count = 0;
        for (int i = 0; i < event.getPointerCount() && count < 2; i++) {
            if (i == skipIndex) {
                continue;
            }
            points[count * 2] = event.getX(i);
            points[count * 2 + 1] = event.getY(i);
            count++;
        }
        // The event is in the view's own coordinates; its matrix and position take it to the
        // parent's, which the moves below don't change under the fingers.
        view.getMatrix().mapPoints(points);
        for (int i = 0; i < count; i++) {
            points[i * 2] += view.getLeft();
            points[i * 2 + 1] += view.getTop();
        }
        lastCount = count;
        if (count == 0) {
            return;
        }
        if (count == 1) {
            lastX = points[0];
            lastY = points[1];
            return;
        }
        float dx = points[2] - points[0];
        float dy = points[3] - points[1];
        lastX = (points[0] + points[2]) / 2f;
        lastY = (points[1] + points[3]) / 2f;
        lastSpan = (float) Math.hypot(dx, dy);
        lastAngle = (float) Math.toDegrees(Math.atan2(dy, dx));
    }

    /**
     * Scales and rotates the view by the given amounts and moves it so that the point of it that
     * was at (fromX, fromY) in the parent ends up at (toX, toY).
     */
    private void move(View view, float fromX, float fromY, float toX, float toY, float scale, float rotation) {
        Matrix inverse = new Matrix();
        if (!view.getMatrix().invert(inverse)) {
            return;
        }
        float[] point = {fromX - view.getLeft(), fromY - view.getTop()};
        inverse.mapPoints(point);
        view.setScaleX(view.getScaleX() * scale);
        view.setScaleY(view.getScaleY() * scale);
        view.setRotation(view.getRotation() + rotation);
        view.getMatrix().mapPoints(point);
        view.setTranslationX(view.getTranslationX() + toX - view.getLeft() - point[0]);
        view.setTranslationY(view.getTranslationY() + toY - view.getTop() - point[1]);
    }
}
