package com.Quanerix.MirrorPhotoEditorCollage.utility;

import android.animation.Animator;
import android.view.View;
import android.view.animation.OvershootInterpolator;

/**
 * Entrance animation for the rating faces on ShareActivity: each view grows from nothing and fades
 * in, overshooting slightly.
 */
public class ImageAnimator {

    private static final long DURATION_MS = 400;
    private static ImageAnimator instance;

    public static ImageAnimator getInstance() {
        if (instance == null) {
            instance = new ImageAnimator();
        }
        return instance;
    }

    /**
     * Starts view at scale 0 and alpha 0 and animates it to full size and opacity. listener may be
     * null; it is told when the animation ends.
     */
    public void animate(View view, Animator.AnimatorListener listener) {
        view.setScaleX(0f);
        view.setScaleY(0f);
        view.setAlpha(0f);
        view.animate()
                .scaleX(1f)
                .scaleY(1f)
                .alpha(1f)
                .setDuration(DURATION_MS)
                .setInterpolator(new OvershootInterpolator())
                .setListener(listener)
                .start();
    }
}
