/*
 * Hosts an in-app purchase screen built by IapHelper and, unless launched with fromActivity
 * "NoDialog", preloads a rewarded ad as a second way to unlock. Cancelling the purchase view or
 * pressing back hides it and opens a dialog offering to watch the ad. The activity finishes
 * through one of several paths: a purchase, an earned reward, or declining. Each sets RESULT_OK
 * with a "value" extra ("purchase", "watchAds" or "noThanks") plus the caller's "from" and "path";
 * in NoDialog mode it sets RESULT_OK without data. The fields rewardedAd, adLoading and
 * pendingAdShow track the ad, so a tap made while the ad is loading is finished by the load
 * callback.
 */
package com.Quanerix.MirrorPhotoEditorCollage.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Quanerix.MirrorPhotoEditorCollage.R;
import com.Quanerix.MirrorPhotoEditorCollage.utility.AppUtils;
import com.example.iaplibrary.billing.IapHelper;
import com.example.iaplibrary.billing.IapHelperFactory;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

/**
 * Receives onCancel and onPurchase from the IapHelper, because onCreate registers this activity as
 * the helper's listener.
 */
public class PurchasePremiumActivity extends Activity implements IapHelper.IapListener {
    /**
     * Built and initialized in onCreate and released in onDestroy; its view fills
     * premiumViewContainer.
     */
    private IapHelper iapHelper = null;
    /**
     * Holds the status dialog most recently opened by showStatusDialog, so the ad-load callback
     * can dismiss it before showing the ad; set back to null on dismissal.
     */
    private Dialog dialog = null;

    /**
     * True from the load request until either load callback runs; when no ad is ready, it decides
     * whether a watch tap waits or reports failure.
     */
    private boolean adLoading = false;
    /**
     * Set when the user taps watch while the ad is still loading; the load callbacks read it and
     * clear it, and every exit path clears it.
     */
    private boolean pendingAdShow = false;
    /**
     * Non-null only between a successful load and the ad being dismissed or failing to show; only
     * onCreate calls loadRewardedAd.
     */
    private RewardedAd rewardedAd;

    /**
     * Selects the header and message texts of the status dialog.
     */
    public enum DialogReason {
        INTERNET,
        LOADING,
        FAILED_LOADING
    }

    /**
     * Read from the launching intent and returned as "from"; "NoDialog" turns off the ad path and
     * the result extras, and "Watermark" selects the watermark texts instead of the art texts.
     */
    private String fromActivity = "";
    /**
     * Not used here except to pass it back unchanged as the "path" result extra.
     */
    private String imagePath = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_purchase_premium);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // The activity is passed as both context and listener, and the three product ids come from
        // string resources.
        IapHelperFactory.Builder fac = IapHelperFactory.newBuilder(this, this);
        fac.setMonthlySku(getResources().getString(R.string.monthly_subs));
        fac.setYearlySku(getResources().getString(R.string.yearly_subs));
        fac.setOneTimeSku(getResources().getString(R.string.onetime_sku));
        iapHelper = fac.build();
        // The helper is initialized before its view is taken and added to the container.
        iapHelper.initialize();

        RelativeLayout layout = findViewById(R.id.premiumViewContainer);
        layout.addView(iapHelper.getView());

        // When the intent has no extras, both fields keep their empty defaults, so the checks
        // against "NoDialog" still see a non-null string.
        if (getIntent().getExtras() != null) {
            fromActivity = getIntent().getStringExtra("fromActivity");
            imagePath = getIntent().getStringExtra("path");
        }

        // The ad is requested as soon as the screen opens, so it may already be ready when the
        // user chooses to watch it.
        if (!fromActivity.equals("NoDialog")) {
            loadRewardedAd();
        }
    }

    @Override
    protected void onDestroy() {
        iapHelper.onDestroy();

        super.onDestroy();
    }

    /**
     * Returns true only when there is an active network and it reports itself connected; its only
     * use is to choose between the no-internet and failed-loading messages.
     */
    private boolean isNetworkConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        return null != activeNetInfo && activeNetInfo.isConnected();
    }

    /**
     * Starts a single rewarded-ad request; the results arrive in the callbacks below, which update
     * rewardedAd and adLoading and act on pendingAdShow.
     */
    private void loadRewardedAd() {
        adLoading = true;
        AdRequest adRequest = new AdRequest.Builder().build();
        RewardedAd.load(this, getResources().getString(R.string.rewarded_ad_id), adRequest,
            new RewardedAdLoadCallback() {
                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    // On failure no ad is kept; a user who tapped watch during loading is shown
                    // the failed-loading dialog.
                    rewardedAd = null;
                    adLoading = false;

                    if (pendingAdShow) {
                        pendingAdShow = false;
                        showStatusDialog(DialogReason.FAILED_LOADING);
                    }
                }

                @Override
                public void onAdLoaded(RewardedAd ad) {
                    rewardedAd = ad;
                    // Both dismissal and show failure clear rewardedAd, so the same ad object is
                    // never shown twice.
                    rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdClicked() {
                        }

                        @Override
                        public void onAdDismissedFullScreenContent() {
                            rewardedAd = null;
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            rewardedAd = null;
                        }

                        @Override
                        public void onAdImpression() {
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                        }
                    });

                    adLoading = false;

                    // The user already asked for the ad while it was loading
                    if (pendingAdShow) {
                        pendingAdShow = false;

                        // The "loading" status dialog opened by the watch tap is closed before the
                        // ad takes the screen.
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                            dialog = null;
                        }

                        showRewardedAd();
                    }
                }
            });
    }

    /**
     * Builds a non-cancelable dialog whose "yes" button is hidden for every reason, so the only
     * way out is the cancel button, which ends the activity with "noThanks".
     */
    private void showStatusDialog(DialogReason reason) {
        dialog = new Dialog(this, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
        dialog.setContentView(R.layout.dialogexit);
        dialog.setCancelable(false);
        WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
        lpWindow.copyFrom(dialog.getWindow().getAttributes());
        lpWindow.width = WindowManager.LayoutParams.MATCH_PARENT;
        lpWindow.height = WindowManager.LayoutParams.WRAP_CONTENT;

        TextView headerText = dialog.findViewById(R.id.header_text);
        TextView msg = dialog.findViewById(R.id.msg);
        RelativeLayout yes = dialog.findViewById(R.id.yes);
        RelativeLayout cancel = dialog.findViewById(R.id.cancel);
        TextView txtno = dialog.findViewById(R.id.txtNo);

        // Defaults to OK; the LOADING case relabels it Cancel.
        txtno.setText(getResources().getString(R.string.ok));

        if (reason == DialogReason.INTERNET) {
            headerText.setText(getResources().getString(R.string.no_internet));
            msg.setText(getResources().getString(R.string.check_internet));

            yes.setVisibility(View.GONE);
        } else if (reason == DialogReason.LOADING) {
            headerText.setText(getResources().getString(R.string.txt_loading_ad));
            msg.setText(getResources().getString(R.string.txt_loading_ad_des));

            yes.setVisibility(View.GONE);
            txtno.setText(getResources().getString(R.string.cancel));
        } else if (reason == DialogReason.FAILED_LOADING) {
            headerText.setText(getResources().getString(R.string.txt_failedloading_ad));
            msg.setText(getResources().getString(R.string.txt_failedloading_ad_des));

            yes.setVisibility(View.GONE);
        }

        // Pressing it while the ad is loading also clears pendingAdShow, so a load that finishes
        // later does not try to show the ad.
        cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                    dialog = null;
                }

                pendingAdShow = false;
                Intent intent = new Intent();
                intent.putExtra("value", "noThanks");
                intent.putExtra("from", fromActivity);
                intent.putExtra("path", imagePath);
                setResult(RESULT_OK, intent);
                finish();
            }
        });


        // dimAmount and the full-width size reach the window only through setAttributes, which is
        // called after show.
        lpWindow.dimAmount = 0.7f;
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_;
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog.show();
        }
        dialog.getWindow().setAttributes(lpWindow);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    /**
     * With an ad present, the result is set only when the reward is earned; closing the ad early
     * clears rewardedAd and leaves the activity open. Without an ad, it returns "noThanks" at
     * once.
     */
    private void showRewardedAd() {
        if (rewardedAd != null) {
            rewardedAd.show(this, new OnUserEarnedRewardListener() {
                @Override
                public void onUserEarnedReward(RewardItem rewardItem) {
                    pendingAdShow = false;
                    Intent intent = new Intent();
                    intent.putExtra("value", "watchAds");
                    intent.putExtra("from", fromActivity);
                    intent.putExtra("path", imagePath);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
        } else {
            pendingAdShow = false;
            Intent intent = new Intent();
            intent.putExtra("value", "noThanks");
            intent.putExtra("from", fromActivity);
            intent.putExtra("path", imagePath);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Called by the helper when the user backs out of purchasing. In ad mode, the purchase view is
     * hidden and replaced by the ad offer; in NoDialog mode, the activity simply finishes.
     */
    @Override
    public void onCancel() {
        if (!fromActivity.equals("NoDialog")) {
            findViewById(R.id.premiumViewContainer).setVisibility(View.GONE);
            showWatermarkDialog();
        } else {
            pendingAdShow = false;
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Finishes only when AppUtils.isPremium confirms the purchase; otherwise the screen stays open
     * and the helper view remains.
     */
    @Override
    public void onPurchase() {
        if (AppUtils.isPremium(this)) {
            if (!fromActivity.equals("NoDialog")) {
                pendingAdShow = false;
                Intent intent = new Intent();
                intent.putExtra("value", "purchase");
                intent.putExtra("from", fromActivity);
                intent.putExtra("path", imagePath);
                setResult(RESULT_OK, intent);
            } else {
                pendingAdShow = false;
                setResult(RESULT_OK);
            }
            finish();
        }
    }

    /**
     * The first back press while the purchase view is visible behaves like onCancel. Once the view
     * is hidden, back returns "noThanks".
     */
    @Override
    public void onBackPressed() {
        if (!fromActivity.equals("NoDialog")) {
            if (findViewById(R.id.premiumViewContainer).getVisibility() == View.VISIBLE) {
                findViewById(R.id.premiumViewContainer).setVisibility(View.GONE);
                showWatermarkDialog();
            } else {
                pendingAdShow = false;
                Intent intent = new Intent();
                intent.putExtra("value", "noThanks");
                intent.putExtra("from", fromActivity);
                intent.putExtra("path", imagePath);
                setResult(RESULT_OK, intent);
                finish();
            }
        } else {
            pendingAdShow = false;
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Builds the non-cancelable offer dialog shown after the purchase view is hidden; its two
     * buttons lead either to "noThanks" or into the ad flow.
     */
    public void showWatermarkDialog() {
        final Dialog watermarkDialog = new Dialog(this, android.R.style.Theme_DeviceDefault_Dialog);
        watermarkDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        watermarkDialog.setContentView(R.layout.remove_watermark_dialog);
        watermarkDialog.setCancelable(false);
        WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
        lpWindow.copyFrom(watermarkDialog.getWindow().getAttributes());
        lpWindow.width = WindowManager.LayoutParams.MATCH_PARENT;
        lpWindow.height = WindowManager.LayoutParams.WRAP_CONTENT;

        TextView headertext = watermarkDialog.findViewById(R.id.headertext);
        TextView removeWatermarkMsg = watermarkDialog.findViewById(R.id.remove_watermark_msg);
        Button noThanks = watermarkDialog.findViewById(R.id.no_thanks);
        Button watchAd = watermarkDialog.findViewById(R.id.watch_ad);

        // Any fromActivity other than "Watermark" gets the art-related texts.
        if (fromActivity.equals("Watermark")) {
            headertext.setText(getResources().getString(R.string.remove_watermark));
            removeWatermarkMsg.setText(getResources().getString(R.string.remove_watermark_vid_msg));
        } else {
            headertext.setText(getResources().getString(R.string.useart));
            removeWatermarkMsg.setText(getResources().getString(R.string.remove_art_vid_msg));
        }

        noThanks.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (watermarkDialog != null && watermarkDialog.isShowing()) {
                    watermarkDialog.dismiss();
                }

                pendingAdShow = false;
                Intent intent = new Intent();
                intent.putExtra("value", "noThanks");
                intent.putExtra("from", fromActivity);
                intent.putExtra("path", imagePath);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        watchAd.setText(getResources().getString(R.string.watchnow));
        // Example: a tap made while loading opens the LOADING dialog and sets pendingAdShow. When
        // the load succeeds, onAdLoaded closes that dialog and shows the ad; when it fails,
        // onAdFailedToLoad shows FAILED_LOADING.
        watchAd.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (watermarkDialog != null && watermarkDialog.isShowing()) {
                    watermarkDialog.dismiss();
                }

                if (rewardedAd != null) {
                    showRewardedAd();
                } else if (adLoading) {
                    // Show the ad as soon as it finishes loading
                    showStatusDialog(DialogReason.LOADING);
                    // Set after the status dialog is built, so the load callbacks find both the
                    // flag and the dialog field in place.
                    pendingAdShow = true;
                } else {
                    // Reaching here means no ad is held and none is loading; the network check
                    // only chooses which message explains this.
                    if (!isNetworkConnected(PurchasePremiumActivity.this)) {
                        showStatusDialog(DialogReason.INTERNET);
                    } else {
                        showStatusDialog(DialogReason.FAILED_LOADING);
                    }
                }
            }
        });

        lpWindow.dimAmount = 0.7f;
        watermarkDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_;

        if (watermarkDialog.isShowing()) {
            watermarkDialog.dismiss();
        }

        watermarkDialog.show();
        // As in showStatusDialog, the size and dim settings are applied only after the dialog is
        // shown.
        watermarkDialog.getWindow().setAttributes(lpWindow);
        watermarkDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

}
