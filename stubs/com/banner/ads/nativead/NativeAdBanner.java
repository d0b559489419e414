// Stand-in for the house-ad library's NativeAdBanner: a small "More apps" view that appears once
// loaded and shown. It has no interstitial of its own to show.
package com.banner.ads.nativead;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public class NativeAdBanner {
    private final Activity activity;
    private final Listener listener;
    private LinearLayout view;
    private boolean loaded;
    private boolean shown;

    /** Told when the banner's state changes (here: once it has loaded). */
    public interface Listener {
        void onStateChanged();
    }

    NativeAdBanner(Activity activity, Listener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /** Loads on the main thread, then reports the change. */
    public void load() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                updateVisibility();
                if (listener != null) {
                    listener.onStateChanged();
                }
            }
        });
    }

    /** Lets the banner view appear once it has loaded. */
    public void show() {
        shown = true;
        updateVisibility();
    }

    /** The house interstitial has no content here, so nothing is shown. */
    public void showInterstitial() {
    }

    /**
     * The one banner view, taken off any earlier parent so that a new screen can add it.
     */
    public View getView() {
        if (view == null) {
            view = new LinearLayout(activity);
            view.setGravity(Gravity.CENTER);
            TextView text = new TextView(activity);
            text.setText("More apps");
            text.setTextColor(Color.WHITE);
            view.addView(text);
            updateVisibility();
        }
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }

    private void updateVisibility() {
        if (view != null) {
            view.setVisibility(loaded && shown ? View.VISIBLE : View.GONE);
        }
    }
}
