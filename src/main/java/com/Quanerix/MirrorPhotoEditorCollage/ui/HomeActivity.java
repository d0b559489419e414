/*
 * Runs the home screen: it collects ad consent, shows ads to users who are not premium, and sends
 * taps to the mirror, spiral, collage, video, creations, tutorial and premium screens. Mirror,
 * spiral and collage taps store an action code in pendingAction and open the image picker when
 * media permission is present. onActivityResult then turns that code and the picked Uris into a
 * MainActivity launch, and onRequestPermissionsResult replays the same code once a permission is
 * granted. Two flags coordinate ad start-up: adsInitialized lets ad initialization run once, and
 * bannerRequested lets the first layout pass request the banner once. Premium status is checked
 * again on resume and when the purchase screen returns.
 */
package com.Quanerix.MirrorPhotoEditorCollage.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.consent.ads.ConsentManager;
import com.banner.ads.nativead.NativeAdBanner;
import com.banner.ads.nativead.NativeAdBannerBuilder;
import com.google.android.ump.FormError;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.SelectionCreator;
import com.zhihu.matisse.engine.impl.GlideEngine;

import com.Quanerix.MirrorPhotoEditorCollage.R;
import com.Quanerix.MirrorPhotoEditorCollage.utility.AdHelper;
import com.Quanerix.MirrorPhotoEditorCollage.utility.AppUtils;
import com.Quanerix.MirrorPhotoEditorCollage.utility.PermissionHelper;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;

import dev.locale.context.wrapper.LocaleHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Implements NativeAdBanner.Listener only to receive onStateChanged, which is left empty.
 */
public class HomeActivity extends AppCompatActivity implements NativeAdBanner.Listener {
    /**
     * Static, so every HomeActivity instance shares it; each onCreate replaces it and each
     * onDestroy sets it to null.
     */
    public static NativeAdBanner nativeAdBanner;
    RelativeLayout premiumLayout;
    TextView premiumText;
    TextView privacyText;
    AdView bannerAdView;
    /**
     * Action codes: 1 mirror, 2 video, 3 spiral, 4 collage. Set on each tap and read later by
     * onActivityResult and onRequestPermissionsResult, so it holds the most recent tap.
     */
    int pendingAction;
    AdHelper adHelper;
    private InterstitialAd interstitialAd;
    @BindView(R.id.adContainerView) RelativeLayout adContainerView;
    @BindView(R.id.tutorial) TextView tutorial;
    @BindView(R.id.tvPrivacyOption) TextView tvPrivacyOption;
    private LinearLayout mirrorLayout, videoLayout, spiralLayout, collageLayout, creationsLayout;
    private ConsentManager consentManager;
    /**
     * Set by the first initializeAds call, so later consent callbacks do not initialize the SDK
     * again.
     */
    private final AtomicBoolean adsInitialized = new AtomicBoolean(false);
    /**
     * Set on the first layout pass even when ads cannot be requested yet, so initializeAds knows a
     * banner is still owed.
     */
    private AtomicBoolean bannerRequested = new AtomicBoolean(false);
    RelativeLayout nativeAdContainer;
    /**
     * Stays null until the first back press builds the dialog; later presses reuse it.
     */
    AlertDialog exitDialog = null;
    /**
     * The native ad currently in the exit dialog. It is destroyed before a newer one replaces it,
     * when either dialog button is tapped, and in onDestroy.
     */
    NativeAd exitNativeAd;


    /**
     * Opens the tutorial link in SubActivity, using the WebviewFrag class name as the intent
     * action. Non-premium users are then shown an ad through adHelper.
     */
    private void openTutorial(View view)
    {
        startSubActivity(WebviewFrag.class.getName(), WebviewFrag.createArgs(getString(R.string.tutoriallink), true));

        if (!AppUtils.isPremium(this)) {
            adHelper.showAd();
        }
    }

    private void showFormError(@Nullable final FormError formError) {
        // A null error means the form closed without a problem, so no toast is shown.
        if (formError == null) {
            return;
        }
        Toast.makeText(this, formError.getMessage(), Toast.LENGTH_SHORT).show();
    }

    /**
     * Only non-premium users get this banner; load() is called before show() on every launch of
     * this screen.
     */
    private void loadNativeAdBanner() {
        if (!AppUtils.isPremium(this)) {
            nativeAdBanner.load();
            nativeAdBanner.show();
        }

    }

    /**
     * Builds a new AdView on each call, with its size taken from the app's ad policy.
     * removeAllViews makes a second call replace the earlier banner instead of stacking a second
     * one.
     */
    private void loadBannerAd() {
        if (!AppUtils.isPremium(this)) {
            bannerAdView = new AdView(this);
            bannerAdView.setAdUnitId(getString(R.string.add_id));
            AdSize adSize = AppUtils.getAdPolicy().getAdSize(this);
            bannerAdView.setAdSize(adSize);
            adContainerView.removeAllViews();
            adContainerView.addView(bannerAdView);
            AdRequest adRequest = new AdRequest.Builder().build();
            bannerAdView.loadAd(adRequest);
        }
    }

    private void loadInterstitialAd() {
        // No request is made for premium users, or when the ad policy says interstitials should
        // not be shown.
        if (AppUtils.isPremium(this)
                || !AppUtils.getAdPolicy().shouldShowInterstitial(this)) {
            return;
        }
        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(this, getResources().getString(R.string.add_idntra), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd ad) {
                        interstitialAd = ad;
                        interstitialAd.setFullScreenContentCallback(
                                new FullScreenContentCallback() {
                                    @Override
                                    public void onAdDismissedFullScreenContent() {
                                        // Once the user dismisses an ad, the next one is loaded so
                                        // another is ready.
                                        interstitialAd = null;
                                        loadInterstitialAd();
                                    }

                                    @Override
                                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                                        // A failed show clears the ad without starting a new load.
                                        interstitialAd = null;
                                    }

                                    @Override
                                    public void onAdShowedFullScreenContent() {
                                    }
                                    @Override
                                    public void onAdImpression() {
                                    }

                                    @Override
                                    public void onAdClicked() {
                                        // A click also starts a new load while the current ad is
                                        // still referenced.
                                        loadInterstitialAd();
                                    }
                                });
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // Each load failure issues another request a minute later, if this
                        // screen is still there.
                        interstitialAd = null;
                        new Handler().postDelayed(() -> {
                            if (!isDestroyed()) loadInterstitialAd();
                        }, 60000);
                    }
                });
    }

    /**
     * Video ads use the MediaView and hide the image view; other ads use the first image and hide
     * the MediaView. Each optional asset that is null is hidden. The icon uses GONE, which removes
     * its space, while price, store, rating and advertiser use INVISIBLE, which keeps the layout's
     * spacing.
     */
    private void populateNativeAdView(NativeAd nativeAd, NativeAdView adView) {

        MediaView mediaView = adView.findViewById(R.id.ad_media);
        ImageView mainImageView = adView.findViewById(R.id.ad_image);

        if (nativeAd.getMediaContent().hasVideoContent()) {
            adView.setMediaView(mediaView);
            mainImageView.setVisibility(View.GONE);

        } else {
            adView.setImageView(mainImageView);
            mediaView.setVisibility(View.GONE);
            List<NativeAd.Image> images = nativeAd.getImages();
            // Only the first image is shown; an empty or null list leaves the image view blank.
            if (images != null && images.size() > 0) {
                mainImageView.setImageDrawable(images.get(0).getDrawable());
            }
        }

        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));


        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
        }

        if (nativeAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
        }

        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        // Comes after every asset view is registered, so the SDK can attach the ad to all of them.
        adView.setNativeAd(nativeAd);
    }

    /**
     * Sends one native ad request per call. The loaded ad is inflated into ad_unified1 and
     * replaces the dialog's contents. nativeAdContainer must already have been set by
     * buildExitDialog.
     */
    private void loadNativeAd() {
        AdLoader.Builder builder = new AdLoader.Builder(this, getString(R.string.nativeadd));


        builder.forNativeAd(
                new NativeAd.OnNativeAdLoadedListener() {

                    @Override
                    public void onNativeAdLoaded(@NonNull NativeAd nativeAd) {
                        NativeAdView adView = (NativeAdView) getLayoutInflater()
                                .inflate(R.layout.ad_unified1, null);

                        // Destroys the previous ad before keeping the new one, so each dialog
                        // showing holds at most one ad.
                        if (exitNativeAd != null) {
                            exitNativeAd.destroy();
                            exitNativeAd=null;
                        }

                        exitNativeAd = nativeAd;
                        populateNativeAdView(nativeAd, adView);

                        nativeAdContainer.removeAllViews();
                        nativeAdContainer.addView(adView);
                    }
                }
        );

        Bundle extras = new Bundle();
        extras.putString("max_ad_content_rating", "G");


        // Video in the ad starts with sound on.
        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(false)
                .build();


        NativeAdOptions nativeAdOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build();

        builder.withNativeAdOptions(nativeAdOptions);

        // The listener overrides nothing, so a failed load leaves the container as it was.
        AdLoader adLoader =
                builder
                .withAdListener(
                        new AdListener() {
                        }
                )
                .build();

        adLoader.loadAd(new AdRequest.Builder().build());
    }

    private void initializeAds() {
        if (adsInitialized.getAndSet(true)) {
            return;
        }
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(@NonNull InitializationStatus initializationStatus) {
            }
        });
        // Covers the case where layout ran before consent allowed ads. loadBannerIfAllowed then
        // set the flag but skipped the load, so the banner is loaded here instead.
        if (bannerRequested.get()) {
            loadBannerAd();
        }
    }

    /**
     * Callback for requestConsent. An error is only logged; the canRequestAds check still runs, so
     * an earlier consent can still start ads. The privacy option link is only ever made visible
     * here.
     */
    private void handleConsentResult(@Nullable FormError formError) {
        if (formError != null) {
            Log.e("MyActivity", String.format("%s: %s", formError.getErrorCode(), formError.getMessage()));
        }
        if (consentManager.canRequestAds()) {
            initializeAds();
        }
        if (consentManager.isPrivacyOptionsRequired()) {
            tvPrivacyOption.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs on every global layout pass. getAndSet makes only the first pass count. If consent is
     * not yet given, the flag is still set and initializeAds loads the banner later.
     */
    private void loadBannerIfAllowed() {
        if (!bannerRequested.getAndSet(true) && consentManager.canRequestAds()) {
            loadBannerAd();
        }
    }

    private void openPrivacyPolicy(View view)
    {
        try {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://privacy-policy.example/"));
            // The browser is started only if some app can handle the link; any exception is
            // printed and the screen stays open.
            if (browserIntent.resolveActivity(getPackageManager()) != null) {
                startActivity(browserIntent);
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * action becomes the intent action of SubActivity; here it carries a class name. The bundle is
     * optional.
     */
    public void startSubActivity(final String action, final Bundle bundle) {
        Intent intent = new Intent(this, SubActivity.class);
        intent.setAction(action);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        // Applies the slide animation to the SubActivity launch just started.
        overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_bottom);
    }


    @Override
    public void onStateChanged() {}

    /**
     * maxSelectable is the most images that can be picked: 1 for mirror and spiral, 9 for collage.
     * The picked Uris arrive in onActivityResult under requestCode.
     */
    public void openImagePicker(int maxSelectable, boolean countable, int requestCode) {
        SelectionCreator selectionCreator = Matisse.from(HomeActivity.this)
                .choose(MimeType.ofImage())
                .theme(R.style.Matisse_Dracula);
        selectionCreator.countable(countable);
        selectionCreator.maxSelectable(maxSelectable);
        selectionCreator.originalEnable(false);
        selectionCreator.showPreview(false);
        selectionCreator.showSingleMediaType(true);
        selectionCreator.gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size));
        selectionCreator.restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        selectionCreator.thumbnailScale(0.85f);
        selectionCreator.imageEngine(new GlideEngine());
        selectionCreator.forResult(requestCode);
        // Applies the slide animation to the picker launch started by forResult.
        overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_bottom);
    }

    /**
     * The banner container is visible only when a mobile or Wi-Fi network is connected and the
     * user is not premium. It is hidden, not destroyed, so the loaded banner stays in it.
     */
    public void updateAdVisibility() {
        if (adContainerView == null) {
            return;
        }
        adContainerView.setVisibility(
                (isNetworkAvailable() && !AppUtils.isPremium(this)) ? View.VISIBLE : View.GONE
        );
    }

    /**
     * Builds the dialog but does not show it. The dialog cannot be cancelled, so only Yes or
     * Cancel closes it. Both buttons destroy the native ad and empty its container; Yes also
     * finishes the activity.
     */
    public void buildExitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(HomeActivity.this);
        builder.setCancelable(false);
        View view = View.inflate(HomeActivity.this, R.layout.dialogexit, null);
        builder.setView(view);
        RelativeLayout yesLayout = view.findViewById(R.id.yes);
        RelativeLayout cancelLayout = view.findViewById(R.id.cancel);
        nativeAdContainer = view.findViewById(R.id.adlayout);

        if (!AppUtils.isPremium(this)) {
            loadNativeAd();
        }


        yesLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (exitNativeAd != null) {
                    exitNativeAd.destroy();
                    exitNativeAd=null;
                }
                nativeAdContainer.removeAllViews();
                exitDialog.dismiss();
                // Finishing waits 200 ms so the dialog can close first.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        supportFinishAfterTransition();
                    }
                }, 200);
            }
        });
        cancelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (exitNativeAd != null)
                {
                    exitNativeAd.destroy();
                    exitNativeAd=null;
                }
                nativeAdContainer.removeAllViews();
                exitDialog.dismiss();
            }
        });

        // Assigned after the listeners are set. The listeners only read exitDialog when clicked,
        // and by then it is set.
        exitDialog = builder.create();
    }

    public void showPrivacyOptions() {
        // Reports a form error, if any, as a toast.
        consentManager.showPrivacyForm(this, error -> showFormError(error));
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the context with the app's locale before any resources are read, so the screen's
        // strings follow that locale.
        super.attachBaseContext(LocaleHelper.wrap(newBase));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every non-OK result stops here, so the later resultCode checks in this method always
        // pass.
        if (resultCode != RESULT_OK) return;
        // returning from the premium purchase screen
        if (requestCode == 2114 && resultCode == RESULT_OK) {
            updateAdVisibility();
            if (AppUtils.isPremium(HomeActivity.this)) {
                premiumText.setText(getResources().getString(R.string.managePurchase));
            }
        }
        // Example: a collage tap sets pendingAction 4 and lets up to 9 images be picked; they
        // reach MainActivity with action COLLAGE. A code other than 1, 3 or 4 sends no action
        // extra.
        if (resultCode == RESULT_OK && requestCode == MainActivity.REQUEST_CODE_PICK) {
            List<Uri> uriList = Matisse.obtainResult(data);
            Intent intent = new Intent(HomeActivity.this, MainActivity.class);
            intent.putParcelableArrayListExtra("extra_result_selection", (ArrayList<Uri>) uriList);
            if (pendingAction == 1) {
                intent.putExtra("action", "MIRROR");
            } else if (pendingAction == 4) {
                intent.putExtra("action", "COLLAGE");
            } else if (pendingAction == 3) {
                intent.putExtra("action", "SPIRAL");
            }
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_bottom);
        }
    }

    // ask before closing the app
    @Override
    public void onBackPressed() {
        // First press: exitDialog is null, so it is built (which loads a native ad) and shown. A
        // press while the dialog is hidden loads a fresh native ad for non-premium users and shows
        // the dialog again. A press while it is showing returns without doing anything.
        if (exitDialog != null && !exitDialog.isShowing()) {
            if (!AppUtils.isPremium(this)) {
                loadNativeAd();
            }
        } else {
            if (exitDialog != null) {
                return;
            }
            buildExitDialog();
        }
        exitDialog.show();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_home);

        // Must run before anything reads the bound fields: adContainerView, tutorial and
        // tvPrivacyOption.
        ButterKnife.bind(this);
        consentManager = ConsentManager.getInstance(getApplicationContext());
        // Consent may arrive later through handleConsentResult. The check below lets a consent
        // stored earlier start ads right away.
        consentManager.requestConsent(this, this::handleConsentResult);

        if (consentManager.canRequestAds()) {
            initializeAds();
        }

        // The banner request waits for the container's first layout pass.
        adContainerView.getViewTreeObserver().addOnGlobalLayoutListener(this::loadBannerIfAllowed);

        RequestConfiguration requestConfiguration =
                new RequestConfiguration.Builder()
                        .setTestDeviceIds(Arrays.asList(getString(R.string.deviceId)))
                        .build();
        MobileAds.setRequestConfiguration(requestConfiguration);


        nativeAdBanner = NativeAdBannerBuilder.create(this, this)
                .build();

        adHelper = AdHelper.getInstance(this);
        premiumText = findViewById(R.id.txt_gopremium);

        updateAdVisibility();

        premiumLayout = findViewById(R.id.btn_premium);
        mirrorLayout = findViewById(R.id.mirror);
        spiralLayout = findViewById(R.id.spiral);
        collageLayout = findViewById(R.id.collage);
        creationsLayout = findViewById(R.id.btnYourCreation);
        videoLayout = findViewById(R.id.video);
        privacyText = findViewById(R.id.privacy);



        // Preloads an interstitial so one is ready later.
        loadInterstitialAd();
        mirrorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pendingAction = 1;
                if (PermissionHelper.getInstance().hasMediaPermission(HomeActivity.this)) {
                    openImagePicker(1, false,MainActivity.REQUEST_CODE_PICK);
                }
            }
        });

        videoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pendingAction = 2;
                // Below this API level, only a toast is shown.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {

                    // The recording screen starts only when media, camera and audio checks all
                    // pass.
                    if (PermissionHelper.getInstance().hasMediaPermission(HomeActivity.this) && PermissionHelper.getInstance().hasCameraPermission(HomeActivity.this) && PermissionHelper.getInstance().hasAudioPermission(HomeActivity.this)) {
                        Intent intent = new Intent(HomeActivity.this, RecordingActivity.class);
                        intent.putExtra("is_square", true);
                        startActivity(intent);

                    }
                } else {
                    Toast.makeText(HomeActivity.this, "Current functionality available can access only in devices having Android OS Jellybean or above", Toast.LENGTH_LONG).show();
                }
            }
        });

        spiralLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pendingAction = 3;
                if (PermissionHelper.getInstance().hasMediaPermission(HomeActivity.this)) {
                    openImagePicker(1, false,MainActivity.REQUEST_CODE_PICK);
                }
            }
        });

        collageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pendingAction = 4;
                if (PermissionHelper.getInstance().hasMediaPermission(HomeActivity.this)) {
                    openImagePicker(9, false,MainActivity.REQUEST_CODE_PICK);
                }
            }
        });

        creationsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HomeActivity.this, FolderActivity.class);
                HomeActivity.this.startActivity(intent);
            }
        });

        privacyText.setOnClickListener(view->openPrivacyPolicy(view));
        tutorial.setOnClickListener(view -> openTutorial(view));
        premiumLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HomeActivity.this, PurchasePremiumActivity.class);
                intent.putExtra("fromActivity", "NoDialog");
                intent.putExtra("path", "");
                // Request code 2114 is matched in onActivityResult to refresh ad visibility and
                // the premium label.
                startActivityForResult(intent, 2114);
            }
        });
        // Called after all views and nativeAdBanner are set up, so it can use them.
        loadNativeAdBanner();

        tvPrivacyOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPrivacyOptions();
            }
        });

    }


    @Override
    public void onDestroy() {
        // Destroys the banner, if one was built, together with the screen.
        if (bannerAdView != null) {
            bannerAdView.destroy();
        }
        // The exit dialog, its native ad and the house-ad banner built on this screen go with it.
        if (exitDialog != null) {
            exitDialog.dismiss();
        }
        if (exitNativeAd != null) {
            exitNativeAd.destroy();
        }
        // Clears the static reference so it no longer points at this screen.
        nativeAdBanner = null;
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home button acts like back, so it also opens the exit dialog.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        // Pauses the banner while the screen is not in the foreground; onResume resumes it.
        if (bannerAdView != null) {
            bannerAdView.pause();
        }
        super.onPause();
    }

    /**
     * Audio, camera and media requests share one path, and only the first grant result is checked.
     * Each action then checks its permissions again, because one grant may not cover them all.
     * Example: after a video tap, if camera is granted but audio is missing, the checks fail and
     * nothing starts.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case PermissionHelper.REQUEST_AUDIO:
            case PermissionHelper.REQUEST_CAMERA:
            case PermissionHelper.REQUEST_MEDIA:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (pendingAction == 1) {
                        if (!PermissionHelper.getInstance().hasMediaPermission(HomeActivity.this)) {
                            return;
                        }
                        openImagePicker(1, false,MainActivity.REQUEST_CODE_PICK);
                    } else if (pendingAction == 4) {
                        if (PermissionHelper.getInstance().hasMediaPermission(HomeActivity.this)){
                            openImagePicker(9, false,MainActivity.REQUEST_CODE_PICK);
                        }
                    } else if (pendingAction==3){
                        if (!PermissionHelper.getInstance().hasMediaPermission(HomeActivity.this)) {
                            return;
                        }
                        openImagePicker(1, false,MainActivity.REQUEST_CODE_PICK);
                    }else if (pendingAction==2){
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {

                            if (PermissionHelper.getInstance().hasMediaPermission(HomeActivity.this) && PermissionHelper.getInstance().hasCameraPermission(HomeActivity.this) && PermissionHelper.getInstance().hasAudioPermission(HomeActivity.this)) {
                                Intent intent = new Intent(HomeActivity.this, RecordingActivity.class);
                                intent.putExtra("is_square", true);
                                startActivity(intent);

                            }
                        } else {
                            Toast.makeText(HomeActivity.this, "Current functionality available can access only in devices having Android OS Jellybean or above", Toast.LENGTH_LONG).show();
                        }
                    }
                }
                break;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        if (bannerAdView != null) {
            bannerAdView.resume();
        }
        // Only switches the screen into the premium state; a non-premium result leaves the label
        // and visibility as they were.
        if (AppUtils.isPremium(this)) {
            premiumText.setText(getResources().getString(R.string.managePurchase));
            updateAdVisibility();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Returns true when either the mobile or the Wi-Fi network reports CONNECTED. Other network
     * types are not counted, and a null network info counts as not connected.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        return (connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null
                && connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).
                getState() == NetworkInfo.State.CONNECTED) ||
                (connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI) != null
                        && connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).
                        getState() == NetworkInfo.State.CONNECTED);
    }
}
