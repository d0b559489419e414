/*
 * Shows the result screen after a photo or video is saved. It reads a file path and a video flag
 * from the launching intent, previews the image with Glide or plays the video through
 * VideoPlayerHelper, and offers share, home and more-apps actions. A three-choice rating panel is
 * driven by the rating field: bad, good and excellent taps set it and restyle the panel, and a
 * rateClick tap opens mail or the rate page with request code 2299, after which onActivityResult
 * re-reads "RateCheck" through refreshRateLayout. Banner, interstitial and native ads appear only
 * when the user is not premium and AppUtils.canShowAds agrees. Bound views exist only after
 * ButterKnife.bind in onCreate, and the video player is released in onPause and prepared again in
 * onResume.
 */
package com.Quanerix.MirrorPhotoEditorCollage.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.Quanerix.MirrorPhotoEditorCollage.R;
import com.Quanerix.MirrorPhotoEditorCollage.utility.AppUtils;
import com.Quanerix.MirrorPhotoEditorCollage.utility.ImageAnimator;
import com.Quanerix.MirrorPhotoEditorCollage.utility.VideoPlayerHelper;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.io.File;
import java.util.List;

/**
 * Expects the string extra "filenew" and the boolean extra "isVideo"; the bound fields below are
 * package-visible because ShareActivity_ViewBinding assigns them directly.
 */
public class ShareActivity extends Activity {

    @BindView(R.id.tvPath)
    TextView tvPath;
    @BindView(R.id.adContainerView)
    RelativeLayout adContainerView;
    @BindView(R.id.moreAppsLayout)
    LinearLayout moreAppsLayout;
    @BindView(R.id.feedbackLayout)
    LinearLayout feedbackLayout;
    @BindView(R.id.mainBottomLayout)
    RelativeLayout mainBottomLayout;
    @BindView(R.id.badImage)
    ImageView badImage;
    @BindView(R.id.goodImage)
    ImageView goodImage;
    @BindView(R.id.excellentImage)
    ImageView excellentImage;
    @BindView(R.id.badText)
    TextView badText;
    @BindView(R.id.goodText)
    TextView goodText;
    @BindView(R.id.excellentText)
    TextView excellentText;
    @BindView(R.id.information0)
    TextView information0;
    @BindView(R.id.information1)
    TextView information1;
    @BindView(R.id.information2)
    TextView information2;
    @BindView(R.id.rateimage)
    ImageView rateImage;
    @BindView(R.id.img_view)
    ImageView img_view;
    @BindView(R.id.rateText)
    TextView rateText;
    @BindView(R.id.rateClick)
    LinearLayout rateclick;
    /**
     * Single source for the image preview, the video player and the shared File; it is read once
     * in onCreate and never changed.
     */
    String filePath;
    SharedPreferences preferences;
    AdView adView;
    /**
     * One editor kept for the whole screen; each rating action puts "RateCheck" as true and
     * applies it.
     */
    SharedPreferences.Editor preferencesEditor;
    boolean isVideo = false;
    ImageAnimator imageAnimator;
    /**
     * Stays null until a load succeeds and is cleared after a dismissal or a failed show, which
     * sends showInterstitialAd to its native fallback.
     */
    private InterstitialAd interstitialAd;
    private PlayerView videoView;
    private Button muteButton;
    /**
     * Saved in onPause and read in onResume; it starts true, so the first onResume starts
     * playback.
     */
    private boolean wasPlaying = true;
    /**
     * Kept across pauses so onResume can put the volume back to zero on the newly prepared player.
     */
    private boolean muted = false;
    private VideoPlayerHelper videoPlayer;
    private AppUtils appUtils;
    /**
     * Index 0 to 2 into rateIcons and rateBoxes, for bad, good and excellent. It starts at 0,
     * which matches bad, and rateClick stays hidden until a choice is made.
     */
    int rating = 0;
    /**
     * Both arrays are indexed by rating, so their order must stay bad, good, excellent.
     */
    public static int[] rateIcons = {R.drawable.info, R.drawable.send, R.drawable.star};
    public static int[] rateBoxes = {R.drawable.box1, R.drawable.box2, R.drawable.box3};
    /**
     * The two listeners install each other on muteButton, so one button toggles; the icon and the
     * muted flag always change together with the volume.
     */
    View.OnClickListener muteListener = new View.OnClickListener() {
        public void onClick(View v) {
            videoPlayer.setVolume(0.0f);
            muteButton.setBackgroundResource(R.drawable.ic_mute);
            muteButton.setOnClickListener(unmuteListener);
            muted = true;
        }
    };
    /**
     * Restores full volume (1f) and hands the button back to muteListener.
     */
    View.OnClickListener unmuteListener = new View.OnClickListener() {
        public void onClick(View v) {
            videoPlayer.setVolume(1f);
            muteButton.setBackgroundResource(R.drawable.ic_unmute);
            muteButton.setOnClickListener(muteListener);
            muted = false;
        }
    };

    /**
     * Requests run only when the user is not ad-free and canShowAds allows them. The callback that
     * receives an error clears interstitialAd and requests again a minute later, if this screen is
     * still there.
     */
    private void loadInterstitialAd() {

        if (!AppUtils.isPremium(ShareActivity.this)) {
            if (AppUtils.getInstance().canShowAds(ShareActivity.this)) {
                AdRequest adRequest = new AdRequest.Builder().build();
                InterstitialAd.load(ShareActivity.this, getResources().getString(R.string.add_idntra), adRequest,
                        new InterstitialAdLoadCallback() {
                            @Override
                            public void onAdFailedToLoad(LoadAdError error) {
                                interstitialAd = null;
                                new Handler().postDelayed(() -> {
                                    if (!isDestroyed()) loadInterstitialAd();
                                }, 60000);
                            }

                            @Override
                            public void onAdLoaded(InterstitialAd ad) {
                                interstitialAd = ad;
                                // After a dismissal a new ad is requested at once, so a later
                                // share can show another interstitial.
                                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                    @Override
                                    public void onAdClicked() {
                                        // A click also starts a new request while the current ad
                                        // is still held in interstitialAd.
                                        loadInterstitialAd();
                                    }

                                    @Override
                                    public void onAdDismissedFullScreenContent() {
                                        interstitialAd = null;
                                        loadInterstitialAd();
                                    }

                                    @Override
                                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                                        // A failed show clears the ad but starts no new request,
                                        // so later shares use the native fallback until some other
                                        // path calls loadInterstitialAd.
                                        interstitialAd = null;
                                    }

                                    @Override
                                    public void onAdImpression() {
                                    }

                                    @Override
                                    public void onAdShowedFullScreenContent() {

                                    }
                                });
                            }
                        });
            }
        }
    }

    /**
     * The container is visible only when show is true, ads are allowed and the user is not
     * premium; for example a premium user gets GONE even when onResume passes true.
     */
    public void showAdContainer(boolean show) {
        if (show && AppUtils.getInstance().canShowAds(this) && !AppUtils.isPremium(this)) {
            adContainerView.setVisibility(View.VISIBLE);
        } else {
            adContainerView.setVisibility(View.GONE);
        }
    }

    /**
     * Returns true only when a loaded interstitialAd was used. The fallback through
     * HomeActivity.nativeAdBanner always reports false, whatever it displays.
     */
    public boolean showInterstitialAd() {
        boolean isInterstitialAdShown = false;
        if (AppUtils.isPremium(this)) {
            return false;
        }


        // A loaded ad is shown on this activity; the content callback set in loadInterstitialAd
        // handles what follows.
        if (interstitialAd != null) {
            interstitialAd.show(ShareActivity.this);
            isInterstitialAdShown = true;
        } else {
            if (AppUtils.getInstance().canShowAds(ShareActivity.this) && HomeActivity.nativeAdBanner != null) {
                HomeActivity.nativeAdBanner.showInterstitial();
            }
        }
        return isInterstitialAdShown;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // 2299 is the request code passed to sendFeedbackMail and openRatePage, so coming back
        // from mail or the rate page refreshes the panel whatever resultCode is.
        if (requestCode == 2299)
            refreshRateLayout();
    }

    /**
     * Chooses one of three states: not yet rated shows the feedback panel; rated with ads allowed
     * shows the more-apps panel, which holds the native ad view; rated without ads hides the whole
     * bottom area.
     */
    private void refreshRateLayout() {
        boolean isChecked = preferences.getBoolean("RateCheck", false);
        if (isChecked) {
            if (!AppUtils.isPremium(ShareActivity.this) && AppUtils.getInstance().canShowAds(ShareActivity.this)) {
                mainBottomLayout.setVisibility(View.VISIBLE);
                moreAppsLayout.setVisibility(View.VISIBLE);
                feedbackLayout.setVisibility(View.GONE);
            } else {
                mainBottomLayout.setVisibility(View.GONE);
                feedbackLayout.setVisibility(View.GONE);
                moreAppsLayout.setVisibility(View.GONE);
            }
        } else {
            mainBottomLayout.setVisibility(View.VISIBLE);
            moreAppsLayout.setVisibility(View.GONE);
            feedbackLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Resets all three choices to plain icons and white text, then highlights only the one at
     * rating; a value outside 0 to 2 leaves all three plain.
     */
    private void updateRateStars() {
        badImage.setImageResource(R.drawable.badsmile);
        goodImage.setImageResource(R.drawable.good);
        excellentImage.setImageResource(R.drawable.excellent);

        badText.setTextColor(ContextCompat.getColor(this, R.color.white));
        goodText.setTextColor(ContextCompat.getColor(this, R.color.white));
        excellentText.setTextColor(ContextCompat.getColor(this, R.color.white));

        if (rating == 0) {
            badImage.setImageResource(R.drawable.badsmile1);
            badText.setTextColor(ContextCompat.getColor(this, R.color.box1));
        } else if (rating == 1) {
            goodImage.setImageResource(R.drawable.good1);
            goodText.setTextColor(ContextCompat.getColor(this, R.color.box2));
        } else if (rating == 2) {
            excellentImage.setImageResource(R.drawable.excellent1);
            excellentText.setTextColor(ContextCompat.getColor(this, R.color.box3));
        }
    }

    /**
     * information0 is visible exactly when the two detail lines and the rateClick button are
     * hidden.
     */
    private void setRateDetailsVisible(boolean visible) {
        if (visible) {
            information1.setVisibility(View.VISIBLE);
            information2.setVisibility(View.VISIBLE);
            rateclick.setVisibility(View.VISIBLE);
            information0.setVisibility(View.GONE);
        } else {
            information1.setVisibility(View.GONE);
            information2.setVisibility(View.GONE);
            rateclick.setVisibility(View.GONE);
            information0.setVisibility(View.VISIBLE);
        }
    }

    /**
     * ShareActivity_ViewBinding routes taps on bad, good, excellent and rateClick here; any other
     * id falls through the switch and does nothing.
     */
    @OnClick
    void onClick(View view) {
        switch (view.getId()) {
            // Each choice sets rating first, because updateRateStars and the array lookups read
            // it. For good, rating 1 gives the good1 icon, box2 text color, rateIcons[1] and
            // rateBoxes[1].
            case R.id.bad:
                rating = 0;
                updateRateStars();
                setRateDetailsVisible(true);
                information1.setText(getResources().getString(R.string.rateText0));
                information2.setText(getResources().getString(R.string.detailRateText0));
                rateImage.setImageResource(rateIcons[rating]);
                rateText.setText(getResources().getString(R.string.rateTextButton0));
                rateclick.setBackgroundResource(rateBoxes[rating]);
                break;
            case R.id.good:
                rating = 1;
                updateRateStars();
                setRateDetailsVisible(true);
                information1.setText(getResources().getString(R.string.rateText1));
                information2.setText(getResources().getString(R.string.detailRateText1));
                rateImage.setImageResource(rateIcons[rating]);
                rateText.setText(getResources().getString(R.string.rateTextButton1));
                rateclick.setBackgroundResource(rateBoxes[rating]);
                break;
            case R.id.excellent:
                rating = 2;
                updateRateStars();
                setRateDetailsVisible(true);
                information1.setText(getResources().getString(R.string.rateText2));
                information2.setText(getResources().getString(R.string.detailRateText2));
                rateImage.setImageResource(rateIcons[rating]);
                rateText.setText(getResources().getString(R.string.rateTextButton2));
                rateclick.setBackgroundResource(rateBoxes[rating]);
                break;
            case R.id.rateClick:

                // low ratings go to the feedback mail, the top rating to the store page
                switch (rating) {
                    // Bad and good both open the feedback mail and differ only in the subject and
                    // body strings they pass.
                    case 0:
                        // The flag is applied before the mail screen opens; apply updates the
                        // in-memory preferences at once, so refreshRateLayout sees it on return
                        // even before the disk write ends.
                        preferencesEditor.putBoolean("RateCheck", true);
                        preferencesEditor.apply();
                        appUtils.sendFeedbackMail(ShareActivity.this, getString(R.string.app_name) + " 5.4",
                                getResources().getString(R.string.txt_give_suggation), getResources().getString(R.string.emailSupport),
                                getResources().getString(R.string.txt_help), 2299);
                        break;
                    case 1:
                        preferencesEditor.putBoolean("RateCheck", true);
                        preferencesEditor.apply();
                        appUtils.sendFeedbackMail(ShareActivity.this, getString(R.string.app_name) + " 5.4",
                                getResources().getString(R.string.txt_feedback), getResources().getString(R.string.emailSupport),
                                getResources().getString(R.string.txt_suggestion), 2299);
                        break;
                    case 2:
                        preferencesEditor.putBoolean("RateCheck", true);
                        preferencesEditor.apply();
                        // The top choice opens the rate page for this package with the same
                        // request code, so it also ends in refreshRateLayout.
                        appUtils.openRatePage(ShareActivity.this, getPackageName(), 2299);
                        break;
                }

                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        ButterKnife.bind(this);

        // The shared native ad view goes into moreAppsLayout, which refreshRateLayout shows only
        // once a rating has been saved; onDestroy removes it again.
        if (!AppUtils.isPremium(ShareActivity.this)) {
            if (HomeActivity.nativeAdBanner != null) {
                moreAppsLayout.addView(HomeActivity.nativeAdBanner.getView());
            }
        }


        appUtils = AppUtils.getInstance();
        imageAnimator = ImageAnimator.getInstance();
        preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        preferencesEditor = preferences.edit();
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

        // The unit id is set before the view is added and loaded; onDestroy destroys this view.
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.add_id));
        adContainerView.addView(adView);
        AppUtils.getInstance().loadBannerAd(ShareActivity.this, adView);

        ImageView btnBack = findViewById(R.id.back);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        Intent intent = getIntent();
        // filePath may be null when the extra is missing. onResume skips video setup in that case,
        // and shareMedia ends in its catch block.
        filePath = intent.getStringExtra("filenew");
        // A missing extra counts as an image.
        isVideo = intent.getBooleanExtra("isVideo", false);
        tvPath.setText(filePath);
        videoView = findViewById(R.id.video_view);
        muteButton = findViewById(R.id.mute);
        // The player object is created here, but prepare and play happen only in onResume.
        if (isVideo) {
            muteButton.setBackgroundResource(R.drawable.ic_unmute);
            muteButton.setOnClickListener(muteListener);
            videoPlayer = new VideoPlayerHelper(this);

            videoView.setVisibility(View.VISIBLE);
            muteButton.setVisibility(View.VISIBLE);
            img_view.setVisibility(View.GONE);
        } else {
            img_view.setVisibility(View.VISIBLE);
        }
        // The detail rows start hidden, with only information0 visible, until one of the three
        // choices is tapped.
        setRateDetailsVisible(false);
        // Posted on badImage, so the three icon animations run on the UI thread 90 ms later rather
        // than inside onCreate.
        badImage.postDelayed(new Runnable() {
            @Override
            public void run() {
                imageAnimator.animate(badImage, null);
                imageAnimator.animate(goodImage, null);
                imageAnimator.animate(excellentImage, null);
            }
        }, 90);
        // The path is loaded into img_view even for a video, where the view is already GONE.
        com.bumptech.glide.Glide.with(this).load(filePath).apply(new com.bumptech.glide.request.RequestOptions().override(-1, -1).placeholder(R.drawable.ic_placeholder).error(R.drawable.ic_error).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)).into(img_view);
        // The first interstitial request starts here, so an ad may be ready by the first share.
        loadInterstitialAd();

        findViewById(R.id.btn_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(),HomeActivity.class);
                // bring the existing home screen back to the front
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                // With both flags, a HomeActivity already in the task is reused through
                // onNewIntent and every screen above it is finished; finish() then closes this
                // one.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });
        findViewById(R.id.btn_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareMedia();
            }
        });
        findViewById(R.id.btn_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The developer page is built from the dev_name string and opened with ACTION_VIEW
                // by whichever app handles the link.
                String url = "https://play.google.com/store/apps/developer?id=" + getResources().getString(R.string.dev_name);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startActivity(intent);
            }
        });
    }

    /**
     * Sends the file through a FileProvider content URI, grants access to every app that can
     * receive the intent, opens the chooser and then tries an interstitial. A null filePath or a
     * path outside the provider's configured roots throws, lands in the catch block, and nothing
     * is shared.
     */
    private void shareMedia(){
        try {
            Intent intent = new Intent(android.content.Intent.ACTION_SEND);
            File mediaFile = new File(filePath);
            intent.setType(isVideo ? "video/*" : "image/*");
            // Free users also send a subject and a promotional text with the store link; premium
            // users send only the file.
            if (!AppUtils.isPremium(this)) {
                intent.putExtra(android.content.Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
                String shareText = getResources().getString(R.string.sharetext) + " "
                        + getResources().getString(R.string.app_name) + ". "
                        + getResources().getString(R.string.sharetext1) + "\n\n";
                intent.putExtra(android.content.Intent.EXTRA_TEXT, shareText + "https://play.google.com/store/apps/details?id=" + getPackageName());
            }
            Uri mediaUri = FileProvider.getUriForFile(getApplicationContext(),
                    getApplicationContext().getPackageName() + ".provider", mediaFile);
            PackageManager pm = getPackageManager();
            // The query runs before EXTRA_STREAM is added, which is fine because matching uses the
            // action and type; the grants are needed because the intent itself carries no grant
            // flags.
            List<ResolveInfo> resInfoList = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            for (ResolveInfo resolveInfo : resInfoList) {
                String packageName = resolveInfo.activityInfo.packageName;
                grantUriPermission(packageName, mediaUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            intent.putExtra(Intent.EXTRA_STREAM, mediaUri);
            startActivity(Intent.createChooser(intent, getString(R.string.share_via)));
            // The ad is requested right after the chooser starts, and its result is ignored.
            showInterstitialAd();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Removing the views from moreAppsLayout detaches the static native ad view so another screen
     * can add it; the player is released and dropped here.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        moreAppsLayout.removeAllViews();
        adView.destroy();
        if (videoPlayer != null) {
            videoPlayer.release();
            videoPlayer = null;
        }
        System.gc();
        Runtime.getRuntime().gc();
    }

    /**
     * The playing state is saved before release; videoPlayer stays non-null so onResume prepares
     * the same helper again.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (videoPlayer != null) {
            wasPlaying = videoPlayer.isPlaying();
            videoPlayer.release();
        }
    }

    /**
     * Also runs on first display, so this is where the video first starts. seekTo(0) means each
     * resume plays from the beginning, not from where it paused.
     */
    @Override
    public void onResume() {
        super.onResume();
        showAdContainer(true);
        refreshRateLayout();

        if (filePath != null && isVideo) {
            if (videoPlayer == null) {
                videoPlayer = new VideoPlayerHelper(this);
            }
            videoPlayer.prepare(this, videoView, filePath);
            videoPlayer.seekTo(0);
            if (muted) {
                videoPlayer.setVolume(0.0f);
            }
            if (wasPlaying) {
                videoPlayer.play();
            }
        }
    }
}
