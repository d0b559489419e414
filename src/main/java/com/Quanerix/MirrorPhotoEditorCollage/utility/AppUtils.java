package com.Quanerix.MirrorPhotoEditorCollage.utility;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.example.iaplibrary.billing.IapHelper;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * App-wide helpers: sizes, the premium state, ads, the keyboard, the rating and feedback links
 * and the cut-out mask.
 */
public class AppUtils {
    private static AppUtils instance;
    private static final AdPolicy adPolicy = new AdPolicy();
    private Context appContext;

    public static AppUtils getInstance() {
        if (instance == null) {
            instance = new AppUtils();
        }
        return instance;
    }

    /**
     * Keeps the application context; calling it again changes nothing.
     */
    public void initialize(Context context) {
        appContext = context.getApplicationContext();
    }

    /**
     * Rounds to whole pixels, e.g. 60 dp at density 3 gives 180 px.
     */
    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    /**
     * The one premium check: true once the billing library holds a purchase.
     */
    public static boolean isPremium(Context context) {
        return context != null && IapHelper.isPurchased(context);
    }

    public static AdPolicy getAdPolicy() {
        return adPolicy;
    }

    /**
     * Ads are requested only while a network is connected.
     */
    public boolean canShowAds(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Loads the banner into an AdView the caller has already placed; premium users and offline
     * devices get no request.
     */
    public void loadBannerAd(Activity activity, AdView adView) {
        if (isPremium(activity) || !canShowAds(activity)) {
            return;
        }
        adView.setAdSize(adPolicy.getAdSize(activity));
        adView.loadAd(new AdRequest.Builder().build());
    }

    public void showKeyboard(Context context, View view) {
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public void hideKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Opens a mail app on a message to the support address; the result comes back under
     * requestCode.
     */
    public void sendFeedbackMail(Activity activity, String subject, String body, String email, String chooserTitle, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email));
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        activity.startActivityForResult(Intent.createChooser(intent, chooserTitle), requestCode);
    }

    /**
     * Opens the app's store page; the result comes back under requestCode.
     */
    public void openRatePage(Activity activity, String packageName, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Turns a segmentation mask into an alpha mask: every pixel that is neither transparent nor
     * black counts as the subject and becomes opaque white, the rest transparent.
     */
    public Bitmap applyMask(Context context, Bitmap mask) {
        int width = mask.getWidth();
        int height = mask.getHeight();
        int[] pixels = new int[width * height];
        mask.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            boolean subject = Color.alpha(pixels[i]) != 0 && (pixels[i] & 0xFFFFFF) != 0;
            pixels[i] = subject ? Color.WHITE : Color.TRANSPARENT;
        }
        // A mutable copy: callers scale it to the same size and recycle the source.
        Bitmap alphaMask = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        alphaMask.setPixels(pixels, 0, width, 0, 0, width, height);
        return alphaMask;
    }

    /**
     * Which ads this device gets, and in which size.
     */
    public static class AdPolicy {
        /**
         * An adaptive banner as wide as the screen.
         */
        public AdSize getAdSize(Activity activity) {
            DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
            int widthDp = (int) (metrics.widthPixels / metrics.density);
            return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, widthDp);
        }

        /**
         * Interstitials go only where ads can be shown at all.
         */
        public boolean shouldShowInterstitial(Context context) {
            return getInstance().canShowAds(context);
        }
    }
}
