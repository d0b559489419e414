/*
 * Exercises HomeActivity's tiles, links, ads and dialogs. Permissions are granted on the
 * application shadow before the activity acts, and started activities are read back from the
 * activity shadow. pick answers a picker with a ClipData of Uris and returns the MainActivity
 * intent that follows. Premium state is written to the billing preferences through TestSupport,
 * and being offline is set on the ConnectivityManager shadow, so both ways of dropping ads are
 * checked.
 */
package com.Quanerix.MirrorPhotoEditorCollage.ui;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.Quanerix.MirrorPhotoEditorCollage.R;
import com.Quanerix.MirrorPhotoEditorCollage.TestSupport;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.nativead.NativeAdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    /**
     * The pair granted before the media tiles are tapped, and reported in the permission results
     * for request code 101.
     */
    private static final String[] MEDIA = {Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO};

    private static HomeActivity home() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Idling lets posted startup work finish, so the views reflect it before any assertion.
        TestSupport.idle();
        return home;
    }

    private static void grant(String... permissions) {
        // Grants apply to the whole app, so every permission check in Home sees them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    private static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** Drops what was started so far (permission requests count as started activities). */
    private static void clear(HomeActivity home) {
        while (shadowOf(home).getNextStartedActivityForResult() != null) ;
        while (shadowOf(home).getNextStartedActivity() != null) ;
    }

    /** Answers the picker the last tap started with the given Uris; returns what Home starts next. */
    private static Intent pick(HomeActivity home, boolean multiple, Uri... uris) {
        // Reading the next for-result start also removes it from the queue, so each call consumes
        // one picker.
        IntentForResult picker = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(MainActivity.REQUEST_CODE_PICK, picker.requestCode);
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        assertEquals(multiple, picker.intent.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));
        // The first Uri creates the clip and the rest are added as items, the shape a multi-select
        // picker returns.
        ClipData clip = ClipData.newRawUri("", uris[0]);
        for (int i = 1; i < uris.length; i++) clip.addItem(new ClipData.Item(uris[i]));
        Intent data = new Intent();
        data.setClipData(clip);
        // The shadow matches the pending request by its intent and delivers the result with the
        // request code asserted above.
        shadowOf(home).receiveResult(picker.intent, Activity.RESULT_OK, data);
        // Home must start MainActivity at once from the picker's result.
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void homeOpensWithConsentBannerAndTiles() {
        HomeActivity home = home();
        // isShown also requires every ancestor to be visible, so a tile hidden through its parent
        // fails here.
        for (int id : new int[]{R.id.mirror, R.id.spiral, R.id.collage, R.id.video, R.id.btnYourCreation}) {
            assertTrue(home.findViewById(id).isShown());
        }
        // the consent answer shows the privacy options entry
        assertEquals(View.VISIBLE, home.findViewById(R.id.tvPrivacyOption).getVisibility());
        ViewGroup ads = home.findViewById(R.id.adContainerView);
        assertEquals(View.VISIBLE, ads.getVisibility());
        // The banner slot holds one AdView, which in turn holds exactly one child.
        assertTrue(ads.getChildAt(0) instanceof AdView);
        assertEquals(1, ((ViewGroup) ads.getChildAt(0)).getChildCount());
    }

    @Test
    public void collageTilePicksPhotosThenOpensCollage() {
        // Media permission is granted first, so the tap goes straight to the picker instead of
        // asking.
        grant(MEDIA);
        HomeActivity home = home();
        tap(home, R.id.collage);
        Uri c = Uri.parse("file:///p/c.jpg");
        // A multi-select pick of three Uris; their order is kept, so c arrives last.
        Intent main = pick(home, true, Uri.parse("file:///p/a.jpg"), Uri.parse("file:///p/b.jpg"), c);
        assertEquals("COLLAGE", main.getStringExtra("action"));
        ArrayList<Uri> picked = main.getParcelableArrayListExtra("extra_result_selection");
        assertEquals(3, picked.size());
        assertEquals(c, picked.get(2));
    }

    @Test
    public void videoTileWithPermissionsStartsSquareRecorder() {
        // Video needs media, camera and audio permissions; with all three granted, the tap starts
        // the recorder without asking.
        grant(MEDIA);
        grant(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        HomeActivity home = home();
        tap(home, R.id.video);
        Intent rec = shadowOf(home).getNextStartedActivity();
        assertEquals(RecordingActivity.class.getName(), rec.getComponent().getClassName());
        // The default here is false, so the assert proves Home set is_square.
        assertTrue(rec.getBooleanExtra("is_square", false));
    }

    @Test
    public void premiumTileOpensPurchaseViewAndItsResultRefreshesHome() {
        HomeActivity home = home();
        // The purchase screen is started for a result, so its return can refresh Home.
        tap(home, R.id.btn_premium);
        IntentForResult premium = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(2114, premium.requestCode);
        assertEquals("NoDialog", premium.intent.getStringExtra("fromActivity"));

        // The same intent starts the purchase screen separately, because Robolectric does not
        // launch started activities by itself.
        PurchasePremiumActivity view = Robolectric.buildActivity(PurchasePremiumActivity.class, premium.intent).setup().get();
        ViewGroup container = view.findViewById(R.id.premiumViewContainer);
        assertTrue(container.getChildAt(0).isShown());
        // The close view is found by its tag; closing returns RESULT_OK with no data, just as back
        // does below.
        container.findViewWithTag("close").performClick();
        assertTrue(view.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(view).getResultCode());
        assertNull(shadowOf(view).getResultIntent());

        // A second instance checks that the back press finishes the same way.
        PurchasePremiumActivity back = Robolectric.buildActivity(PurchasePremiumActivity.class, premium.intent).setup().get();
        back.onBackPressed();
        assertTrue(back.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(back).getResultCode());

        // a purchase made there: Home hides its ads and offers to manage it
        TestSupport.setPremium(true);
        shadowOf(home).receiveResult(premium.intent, Activity.RESULT_OK, null);
        assertEquals(home.getString(R.string.managePurchase), ((TextView) home.findViewById(R.id.txt_gopremium)).getText().toString());
        assertEquals(View.GONE, home.findViewById(R.id.adContainerView).getVisibility());
    }

    @Test
    public void tutorialOpensWebPageWithAnAd() {
        HomeActivity home = home();
        tap(home, R.id.tutorial);
        // the interstitial is requested over the page (its load is pending on the main looper)
        assertFalse(shadowOf(Looper.getMainLooper()).isIdle());
        Intent sub = shadowOf(home).getNextStartedActivity();
        assertEquals(SubActivity.class.getName(), sub.getComponent().getClassName());
        // The page fragment's view is a WebView, and its last loaded URL must be the tutorial
        // link.
        SubActivity page = Robolectric.buildActivity(SubActivity.class, sub).setup().get();
        WebView web = (WebView) page.getSupportFragmentManager().findFragmentById(R.id.sub_container).getView();
        assertEquals(home.getString(R.string.tutoriallink), shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void privacyPolicyOpensBrowserAndPrivacyOptionsShowForm() {
        HomeActivity home = home();
        tap(home, R.id.privacy);
        // With no app able to open a web link, the first tap starts nothing.
        assertNull(shadowOf(home).getNextStartedActivity());

        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("https://privacy-policy.example/"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "org.browser";
        browser.activityInfo.name = "org.browser.Main";
        // Registering a resolver for this exact VIEW intent lets the second tap find a browser and
        // start it.
        shadowOf(home.getPackageManager()).addResolveInfoForIntent(view, browser);
        tap(home, R.id.privacy);
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(view.getData(), started.getData());

        // The privacy options entry shows the consent form as an alert dialog.
        tap(home, R.id.tvPrivacyOption);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void backShowsExitDialogWithAdCancelKeepsYesCloses() {
        HomeActivity home = home();
        // Back does not finish at once; it shows an exit dialog whose ad slot gets a native ad
        // view.
        home.onBackPressed();
        TestSupport.idle();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        ViewGroup ad = exit.findViewById(R.id.adlayout);
        assertTrue(ad.getChildAt(0) instanceof NativeAdView);

        // Cancel dismisses the dialog and keeps Home open.
        exit.findViewById(R.id.cancel).performClick();
        assertFalse(exit.isShowing());
        assertFalse(home.isFinishing());

        home.onBackPressed();
        TestSupport.idle();
        assertTrue(exit.isShowing());
        // The same dialog comes back holding one ad view, so a second back adds no extra view.
        assertEquals(1, ad.getChildCount());
        exit.findViewById(R.id.yes).performClick();
        assertFalse(exit.isShowing());
        assertFalse(home.isFinishing());
        // Yes closes the dialog, but Home finishes only after 200 ms of looper time has run the
        // posted finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(home.isFinishing());
    }

    /** A tap without permission asks for it; the grant replays the tapped tile from pendingAction. */
    @Test
    public void permissionGrantReplaysTappedTile() {
        HomeActivity home = home();
        int[] granted = {PackageManager.PERMISSION_GRANTED};
        Uri photo = Uri.parse("file:///p/a.jpg");

        // Without permission, the mirror tap asks for it under code 101 instead of opening the
        // picker.
        tap(home, R.id.mirror);
        assertEquals(101, shadowOf(home).getLastRequestedPermission().requestCode);
        // Drops the permission request from the started lists, so the next reads see only what the
        // grant causes.
        clear(home);
        // A denial starts nothing, yet the tapped tile is still replayed by the grant that
        // follows.
        home.onRequestPermissionsResult(101, MEDIA, new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(home).getNextStartedActivityForResult());
        grant(MEDIA);
        // The grant replays the mirror tile: a single-photo picker, then MainActivity with action
        // MIRROR.
        home.onRequestPermissionsResult(101, MEDIA, granted);
        assertEquals("MIRROR", pick(home, false, photo).getStringExtra("action"));

        // Permission is held now, so spiral goes straight to the picker.
        tap(home, R.id.spiral);
        assertEquals("SPIRAL", pick(home, false, photo).getStringExtra("action"));

        // video: media is there, camera is asked next; its grant alone is not enough without audio
        tap(home, R.id.video);
        // Media is already granted, so the first request is for the camera, under 102.
        assertEquals(102, shadowOf(home).getLastRequestedPermission().requestCode);
        clear(home);
        grant(Manifest.permission.CAMERA);
        home.onRequestPermissionsResult(102, new String[]{Manifest.permission.CAMERA}, granted);
        // After the camera, audio is requested under 103, and nothing has been started yet.
        assertEquals(103, shadowOf(home).getLastRequestedPermission().requestCode);
        clear(home);
        assertNull(shadowOf(home).getNextStartedActivity());
        grant(Manifest.permission.RECORD_AUDIO);
        home.onRequestPermissionsResult(103, new String[]{Manifest.permission.RECORD_AUDIO}, granted);
        // The recorder starts only once both camera and audio are granted.
        assertEquals(RecordingActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void noAdsForPremiumOrOffline() {
        // Premium is set before Home is built: no banner is added, not even an empty AdView.
        TestSupport.setPremium(true);
        HomeActivity home = home();
        ViewGroup ads = home.findViewById(R.id.adContainerView);
        assertEquals(View.GONE, ads.getVisibility());
        assertEquals(0, ads.getChildCount());
        // without the banner the links row stays at the bottom and the tiles keep their height
        View links = home.findViewById(R.id.home_links);
        // The links row's bottom equals its parent's height, so it sits at the bottom with no gap
        // where the banner would be.
        assertEquals(((View) links.getParent()).getHeight(), links.getBottom());
        assertTrue(home.findViewById(R.id.mirror).getHeight() > 0);
        tap(home, R.id.mirror);
        // Tiles still act normally without ads; this one asks for permission as usual.
        assertEquals(101, shadowOf(home).getLastRequestedPermission().requestCode);
        tap(home, R.id.tutorial);
        // With premium, the tutorial tap posts no interstitial load, so the looper stays idle.
        assertTrue(shadowOf(Looper.getMainLooper()).isIdle());
        home.onBackPressed();
        TestSupport.idle();
        // The exit dialog's ad slot stays empty for premium users.
        assertEquals(0, ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.adlayout)).getChildCount());

        TestSupport.setPremium(false);
        ConnectivityManager cm = (ConnectivityManager) TestSupport.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the mobile network and the active network makes the device look offline.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(cm).setActiveNetworkInfo(null);
        home = home();
        // Offline, the banner is hidden and the tutorial tap requests no interstitial.
        assertEquals(View.GONE, home.findViewById(R.id.adContainerView).getVisibility());
        tap(home, R.id.tutorial);
        assertTrue(shadowOf(Looper.getMainLooper()).isIdle());
    }
}
