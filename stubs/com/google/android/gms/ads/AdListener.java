// Stand-in for Google Mobile Ads' AdListener: load events of a native ad loader, all empty by
// default.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
