/*
 * Robolectric tests that open ShareActivity with the "filenew" path and "isVideo" flag, then check
 * its views, the intents its buttons start, the rating panel and the bottom area. Every test
 * builds the activity through open(), so it has been created and resumed and the main looper has
 * run before any assertion. setUp points external storage at the parent of the public folders so
 * the FileProvider can turn the photo's path into a content Uri. State carried between steps lives
 * in the default shared preferences ("RateCheck") and TestSupport's premium flag, and each test
 * ends with TestSupport.idle.
 */
package com.Quanerix.MirrorPhotoEditorCollage.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.Quanerix.MirrorPhotoEditorCollage.R;
import com.Quanerix.MirrorPhotoEditorCollage.TestSupport;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.InputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The share screen: a saved image or video, the rating panel and the share chooser. */
@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.enableClicks();
        // as on a device, the public folders lie inside the external storage (FileProvider's external-path)
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(null).toPath());
    }

    @After
    public void tearDown() {
        TestSupport.idle();
    }

    /** Opened as the editors, FolderActivity and RecordingActivity open it. */
    private static ActivityController<ShareActivity> open(File file, boolean video) {
        Intent intent = new Intent(TestSupport.app(), ShareActivity.class)
                .putExtra("filenew", file.getAbsolutePath()).putExtra("isVideo", video);
        // Robolectric's setup() runs create, start, postCreate, resume and visible, so the image
        // view, the player and the rating panel exist before the idle call runs the work those
        // callbacks posted to the main looper.
        ActivityController<ShareActivity> controller = Robolectric.buildActivity(ShareActivity.class, intent).setup();
        TestSupport.idle();
        return controller;
    }

    /** The rating listeners drop a second tap until the main looper has run. */
    private static void click(View view) {
        view.performClick();
        TestSupport.idle();
    }

    private static File photo() throws Exception {
        // The photo goes under Pictures/PhotoMirror/Images. setUp made external storage the parent
        // of the public folders, so this path lies inside the provider's external-path root and
        // can be shared.
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "PhotoMirror/Images");
        return new File(TestSupport.writePhoto(dir, "IMG_1.jpg", 40, 40, Color.RED).getPath());
    }

    private static int resId(ImageView view) {
        // Robolectric's drawable shadow records the resource id a drawable was created from, so
        // faces and icons are compared by resource id rather than by pixels.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void imageIsSharedThroughTheChooserWithAContentUri() throws Exception {
        File photo = photo();
        ShareActivity activity = open(photo, false).get();
        assertEquals(View.VISIBLE, activity.img_view.getVisibility());
        assertEquals(photo.getAbsolutePath(), activity.tvPath.getText().toString());

        activity.findViewById(R.id.btn_share).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertEquals(activity.getPackageName() + ".provider", stream.getAuthority());
        try (InputStream in = activity.getContentResolver().openInputStream(stream)) {
            assertEquals(photo.length(), in.available());
        }

        // The more-apps button opens a view intent on the developer page named by
        // R.string.dev_name.
        activity.findViewById(R.id.btn_more).performClick();
        Intent more = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, more.getAction());
        assertTrue(more.getDataString().contains("developer?id=" + activity.getString(R.string.dev_name)));
        // Home starts HomeActivity with FLAG_ACTIVITY_CLEAR_TOP set and finishes this screen.
        activity.findViewById(R.id.btn_home).performClick();
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void videoLoopsMutesAndResumesAsItWasLeft() throws Exception {
        // The video file is created empty, because only the views and the player's settings are
        // checked, never decoded frames.
        File video = new File(TestSupport.app().getFilesDir(), "VID_1.mp4");
        assertTrue(video.createNewFile());
        ActivityController<ShareActivity> controller = open(video, true);
        ShareActivity activity = controller.get();
        PlayerView view = activity.findViewById(R.id.video_view);
        Button mute = activity.findViewById(R.id.mute);
        assertEquals(View.VISIBLE, view.getVisibility());
        assertEquals(View.VISIBLE, mute.getVisibility());
        assertEquals(View.GONE, activity.img_view.getVisibility());
        // In video mode the player view and the mute button show and the image view is gone. The
        // player starts playing at once and repeats the whole item.
        SimpleExoPlayer player = (SimpleExoPlayer) view.getPlayer();
        assertTrue(player.getPlayWhenReady());
        assertEquals(Player.REPEAT_MODE_ALL, player.getRepeatMode());

        // Each tap toggles mute. The first sets volume 0 and the ic_mute background, and the
        // second restores volume 1. The third mutes again, so the resume below can show that the
        // muted state is carried over.
        mute.performClick();
        assertEquals(0f, player.getVolume(), 0f);
        assertEquals(R.drawable.ic_mute, shadowOf(mute.getBackground()).getCreatedFromResId());
        mute.performClick();
        assertEquals(1f, player.getVolume(), 0f);
        mute.performClick();

        // On pause the view is left with no player. On resume a new player is attached, and it
        // plays and keeps volume 0.
        controller.pause();
        assertNull(view.getPlayer());
        controller.resume();
        player = (SimpleExoPlayer) view.getPlayer();
        assertTrue(player.getPlayWhenReady());
        assertEquals(0f, player.getVolume(), 0f);
        // paused with the player's controls: it stays paused after the next resume
        player.pause();
        controller.pause().resume();
        assertEquals(false, view.getPlayer().getPlayWhenReady());
        // Takes the activity through stop and destroy so the test ends with a finished lifecycle.
        controller.pause().stop().destroy();
    }

    @Test
    public void eachRatingHighlightsItsFaceAndLeadsToMailOrStoreThenMoreApps() throws Exception {
        ShareActivity activity = open(photo(), false).get();
        // Before any rating, the feedback panel and its prompt information0 show, while the rate
        // button and the more-apps panel are hidden.
        assertEquals(View.VISIBLE, activity.feedbackLayout.getVisibility());
        assertEquals(View.GONE, activity.moreAppsLayout.getVisibility());
        assertEquals(View.VISIBLE, activity.information0.getVisibility());
        assertEquals(View.GONE, activity.rateclick.getVisibility());

        // The five arrays are parallel and indexed by rating: 0 bad, 1 good, 2 excellent.
        int[] buttons = {R.id.bad, R.id.good, R.id.excellent};
        TextView[] labels = {activity.badText, activity.goodText, activity.excellentText};
        ImageView[] faces = {activity.badImage, activity.goodImage, activity.excellentImage};
        int[] plain = {R.drawable.badsmile, R.drawable.good, R.drawable.excellent};
        int[] lit = {R.drawable.badsmile1, R.drawable.good1, R.drawable.excellent1};
        ShadowActivity.IntentForResult started = null;
        for (int rating = 0; rating < 3; rating++) {
            click(activity.findViewById(buttons[rating]));
            for (int face = 0; face < 3; face++) {
                // Only the tapped face switches to its lit drawable, and only its label turns a
                // colour other than white. For rating 1, for example, good1 is shown beside
                // badsmile and excellent.
                assertEquals(face == rating ? lit[face] : plain[face], resId(faces[face]));
                assertEquals(face == rating, labels[face].getCurrentTextColor() != activity.getColor(R.color.white));
            }
            assertEquals(View.VISIBLE, activity.rateclick.getVisibility());
            assertEquals(View.GONE, activity.information0.getVisibility());
            // Picking a rating swaps the prompt for the rate button and shows
            // ShareActivity.rateIcons at the same index.
            assertEquals(ShareActivity.rateIcons[rating], resId(activity.rateImage));

            click(activity.rateclick);
            // getNextStartedActivityForResult consumes the entry, so each pass sees only the
            // request its own tap started. All three carry request code 2299.
            started = shadowOf(activity).getNextStartedActivityForResult();
            assertEquals(2299, started.requestCode);
            // Ratings 0 and 1 lead to a mail chooser around an ACTION_SENDTO mailto intent. Rating
            // 2 leads to the app's Play Store page.
            if (rating < 2) {
                assertEquals(Intent.ACTION_CHOOSER, started.intent.getAction());
                Intent mail = started.intent.getParcelableExtra(Intent.EXTRA_INTENT);
                assertEquals(Intent.ACTION_SENDTO, mail.getAction());
                assertEquals("mailto", mail.getData().getScheme());
            } else {
                assertEquals(Intent.ACTION_VIEW, started.intent.getAction());
                assertEquals("https://play.google.com/store/apps/details?id=" + activity.getPackageName(),
                        started.intent.getDataString());
            }
        }
        // Tapping the rate button records "RateCheck" as true in the default preferences.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("RateCheck", false));
        // Delivering RESULT_OK for the last (store) request swaps the feedback panel for the
        // more-apps panel.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, null);
        assertEquals(View.VISIBLE, activity.mainBottomLayout.getVisibility());
        assertEquals(View.VISIBLE, activity.moreAppsLayout.getVisibility());
        assertEquals(View.GONE, activity.feedbackLayout.getVisibility());
    }

    /** Once rated, the bottom area shows the more-apps panel only while ads may be shown. */
    @Test
    public void afterRatingTheBottomAreaHidesForPremiumOrOffline() throws Exception {
        // commit() writes synchronously, so the activity created next already reads "RateCheck" as
        // true and opens on the more-apps panel.
        PreferenceManager.getDefaultSharedPreferences(TestSupport.app()).edit().putBoolean("RateCheck", true).commit();
        ActivityController<ShareActivity> controller = open(photo(), false);
        ShareActivity activity = controller.get();
        assertEquals(View.VISIBLE, activity.moreAppsLayout.getVisibility());
        assertEquals(View.GONE, activity.feedbackLayout.getVisibility());

        TestSupport.setPremium(true);
        // The bottom area is checked again on each resume, so a pause and resume is enough to
        // apply the new premium flag.
        controller.pause().resume();
        assertEquals(View.GONE, activity.mainBottomLayout.getVisibility());
        assertEquals(View.GONE, activity.moreAppsLayout.getVisibility());

        TestSupport.setPremium(false);
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With a null active network the device counts as offline. The whole bottom area hides,
        // feedback panel included, even though the user is not premium.
        shadowOf(manager).setActiveNetworkInfo(null);
        controller.pause().resume();
        assertEquals(View.GONE, activity.mainBottomLayout.getVisibility());
        assertEquals(View.GONE, activity.moreAppsLayout.getVisibility());
        assertEquals(View.GONE, activity.feedbackLayout.getVisibility());
    }
}
