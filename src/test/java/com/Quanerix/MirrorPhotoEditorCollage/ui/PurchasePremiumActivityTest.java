/*
 * Tests the premium screen's exits. Back or the close view hides the purchase view and shows an
 * offer dialog, whose buttons finish the activity with a result intent, and purchase finishes only
 * once premium is set. build and open start the activity with a from value and PATH; text and
 * click act on whichever dialog was shown last. assertResult checks that the activity finished
 * with RESULT_OK and a result carrying value, from and path.
 */
package com.Quanerix.MirrorPhotoEditorCollage.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import com.Quanerix.MirrorPhotoEditorCollage.R;
import com.Quanerix.MirrorPhotoEditorCollage.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The premium screen as the editors start it: from "Watermark" or "Spiral", with the image path. */
@RunWith(RobolectricTestRunner.class)
public class PurchasePremiumActivityTest {
    /**
     * Only needs to come back unchanged in every result intent.
     */
    private static final String PATH = "/pictures/edit.jpg";

    private static ActivityController<PurchasePremiumActivity> build(String from) {
        Intent intent = new Intent(TestSupport.app(), PurchasePremiumActivity.class)
                .putExtra("fromActivity", from).putExtra("path", PATH);
        return Robolectric.buildActivity(PurchasePremiumActivity.class, intent);
    }

    private static PurchasePremiumActivity open(String from) {
        // setup() plus idling lets work queued at start, such as the ad load, finish before the
        // test acts.
        PurchasePremiumActivity activity = build(from).setup().get();
        TestSupport.idle();
        return activity;
    }

    private static String text(int id) {
        // Reads the latest dialog, so call it only after the dialog meant has been shown.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    private static void click(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    private static void assertResult(Activity activity, String value, String from) {
        // The result is checked only after the activity is finishing, so an answer that keeps the
        // screen open fails first.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(value, result.getStringExtra("value"));
        assertEquals(from, result.getStringExtra("from"));
        assertEquals(PATH, result.getStringExtra("path"));
    }

    @Test
    public void backOrCloseShowsWatermarkDialogThenNoThanks() {
        PurchasePremiumActivity activity = open("Watermark");
        // The first back hides the purchase view and shows the dialog instead of leaving.
        activity.onBackPressed();
        assertEquals(View.GONE, activity.findViewById(R.id.premiumViewContainer).getVisibility());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The header depends on from: Watermark gives remove_watermark, Spiral gives useart.
        assertEquals(activity.getString(R.string.remove_watermark), text(R.id.headertext));
        assertFalse(activity.isFinishing());
        click(R.id.no_thanks);
        assertResult(activity, "noThanks", "Watermark");

        // back once the purchase view is hidden leaves with noThanks at once
        PurchasePremiumActivity again = open("Watermark");
        again.onBackPressed();
        // The second back comes with the view already hidden and leaves at once.
        again.onBackPressed();
        assertResult(again, "noThanks", "Watermark");

        PurchasePremiumActivity spiral = open("Spiral");
        // The close view has no id here and is found by its tag.
        spiral.findViewById(R.id.premiumViewContainer).findViewWithTag("close").performClick();
        assertEquals(View.GONE, spiral.findViewById(R.id.premiumViewContainer).getVisibility());
        assertEquals(spiral.getString(R.string.useart), text(R.id.headertext));
        click(R.id.no_thanks);
        assertResult(spiral, "noThanks", "Spiral");
    }

    /** Watch now: a loaded ad rewards; once used (no ad, none loading) the status dialog explains why. */
    @Test
    public void watchNowRewardsOrExplainsMissingAd() {
        PurchasePremiumActivity activity = open("Spiral");
        activity.onBackPressed();
        // With an ad loaded by setup and idling, watch_ad finishes with watchAds.
        click(R.id.watch_ad);
        assertResult(activity, "watchAds", "Spiral");

        activity.onCancel();
        click(R.id.watch_ad);
        // With the ad used and none loading, the status dialog shows the failed-loading message,
        // and its cancel leaves with noThanks.
        assertEquals(activity.getString(R.string.txt_failedloading_ad), text(R.id.header_text));
        click(R.id.cancel);
        assertResult(activity, "noThanks", "Spiral");

        ConnectivityManager cm = (ConnectivityManager) TestSupport.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the same path shows the no-internet message instead.
        shadowOf(cm).setActiveNetworkInfo(null);
        activity.onCancel();
        click(R.id.watch_ad);
        assertEquals(activity.getString(R.string.no_internet), text(R.id.header_text));
    }

    @Test
    public void watchNowWhileLoadingWaitsThenShowsAd() {
        // Built without setup or idling, so the ad is still loading when watch_ad is clicked and
        // the loading dialog appears.
        PurchasePremiumActivity activity = build("Watermark").create().start().resume().get();
        activity.onBackPressed();
        click(R.id.watch_ad);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.txt_loading_ad), text(R.id.header_text));
        assertFalse(activity.isFinishing());
        // Idling lets the load finish; the loading dialog closes and the activity leaves with
        // watchAds.
        TestSupport.idle();
        assertFalse(loading.isShowing());
        assertResult(activity, "watchAds", "Watermark");

        // cancel on the loading dialog: noThanks, and the ad that loads later is not shown
        PurchasePremiumActivity cancelled = build("Watermark").create().start().resume().get();
        cancelled.onBackPressed();
        click(R.id.watch_ad);
        // Cancel is pressed before idling, so the load completes only after the choice was made.
        click(R.id.cancel);
        TestSupport.idle();
        assertResult(cancelled, "noThanks", "Watermark");
    }

    @Test
    public void purchaseReturnsOnlyOncePremium() {
        PurchasePremiumActivity activity = open("Watermark");
        // Without premium, onPurchase leaves the screen open.
        activity.onPurchase();
        assertFalse(activity.isFinishing());
        TestSupport.setPremium(true);
        activity.onPurchase();
        assertResult(activity, "purchase", "Watermark");

        // From "NoDialog", purchase finishes with RESULT_OK but with no result intent at all.
        PurchasePremiumActivity home = open("NoDialog");
        home.onPurchase();
        assertTrue(home.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(home).getResultCode());
        assertNull(shadowOf(home).getResultIntent());
    }
}
