package com.Quanerix.MirrorPhotoEditorCollage.utility;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.Quanerix.MirrorPhotoEditorCollage.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * Shows an interstitial from the given activity. The ad is requested when showAd is called, so it
 * appears over whatever page the activity has just started.
 */
public class AdHelper {
    private final Activity activity;

    private AdHelper(Activity activity) {
        this.activity = activity;
    }

    public static AdHelper getInstance(Activity activity) {
        return new AdHelper(activity);
    }

    /**
     * Callers show it to non-premium users only; devices the ad policy rules out never trigger a
     * request.
     */
    public void showAd() {
        if (!AppUtils.getAdPolicy().shouldShowInterstitial(activity)) {
            return;
        }
        InterstitialAd.load(activity, activity.getString(R.string.add_idntra), new AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd ad) {
                        ad.show(activity);
                    }
                });
    }
}
