// Stand-in for the house-ad library's NativeAdBannerBuilder: builds a NativeAdBanner.
package com.banner.ads.nativead;

import android.app.Activity;

/**
 * Hands its activity and listener to each banner it builds.
 */
public class NativeAdBannerBuilder {
    private final Activity activity;
    private final NativeAdBanner.Listener listener;

    private NativeAdBannerBuilder(Activity activity, NativeAdBanner.Listener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public static NativeAdBannerBuilder create(Activity activity, NativeAdBanner.Listener listener) {
        return new NativeAdBannerBuilder(activity, listener);
    }

    public NativeAdBanner build() {
        return new NativeAdBanner(activity, listener);
    }
}
