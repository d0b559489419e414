/*
 * Drives FolderActivity against real files in the image and video folders. Modification times are
 * set from a minute count, so the expected order is fixed. The scan's AsyncTask runs inline and
 * posts its result to the main looper, which open, click and tap drain before the grids are read.
 * Deletion is checked twice: once through a MediaStore delete request, answered by the provider
 * declared at the end, and once through the confirm dialog, which removes the file and sends a
 * media-scanner broadcast.
 */
package com.Quanerix.MirrorPhotoEditorCollage.ui;

import android.app.AlertDialog;
import android.app.Application;
import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Adapter;
import android.widget.GridView;

import com.Quanerix.MirrorPhotoEditorCollage.R;
import com.Quanerix.MirrorPhotoEditorCollage.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Creations: the scan of the saved folders, the tabs, opening and deleting an item. */
@RunWith(RobolectricTestRunner.class)
public class FolderActivityTest {
    /**
     * Both are set in setUp to the folders the app saves into; write creates them when a test
     * first needs them.
     */
    private File images;
    private File movies;

    @Before
    public void setUp() throws Exception {
        // Resets the click debounce flag that an earlier test may have left off, so the first
        // performClick here is not dropped.
        TestSupport.enableClicks();
        // the scan runs at once in execute(); its result is posted to the main looper
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        images = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "PhotoMirror/Images");
        movies = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "VideoMirror");
    }

    @After
    public void tearDown() {
        // Draining the looper after each test runs posted tasks, such as the debounce reset,
        // instead of dropping them with the looper.
        TestSupport.idle();
    }

    /** A file whose age is set by minute: a larger minute is newer. */
    private static File write(File dir, String name, int minute) throws IOException {
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Four bytes are enough, since the listings checked below depend only on name, folder
            // and modification time.
            out.write(new byte[]{0, 0, 0, 24});
        }
        // setLastModified can fail on some file systems, and the assert stops a test whose order
        // would then mean nothing; minute 2 is 60,000 ms newer than minute 1.
        assertTrue(file.setLastModified(1_600_000_000_000L + minute * 60_000L));
        return file;
    }

    private static FolderActivity open(Intent intent) {
        FolderActivity activity = Robolectric.buildActivity(FolderActivity.class, intent).setup().get();
        // Idling after setup delivers whatever the scan posted, so the grids are filled when the
        // caller reads them.
        TestSupport.idle();
        return activity;
    }

    private static List<File> files(GridView grid) {
        List<File> out = new ArrayList<>();
        // Reads the adapter's uris list directly, so the order is exactly what the grid shows; the
        // cast fails if the grid holds another adapter type.
        for (Uri uri : ((FolderActivity.FolderAdapter) grid.getAdapter()).uris) {
            out.add(new File(uri.getPath()));
        }
        return out;
    }

    /** The tabs' listeners drop a second tap until the main looper has run. */
    private static void click(View view) {
        view.performClick();
        TestSupport.idle();
    }

    private static Intent tap(FolderActivity activity, GridView grid, int position, int id) {
        // The idle lets the grid lay out its rows first; getChildAt sees only rows that exist, so
        // the position must be on screen.
        TestSupport.idle();
        grid.getChildAt(position).findViewById(id).performClick();
        // Returns null when the tap started no activity, as the delete tap below does; that tap is
        // checked through other state.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void listsNewestFirstOpensAnItemAndDeletesThroughMediaStore() throws Exception {
        // Minutes 1, 2 and 3 give the two photos and the video distinct times, with newer expected
        // first.
        File older = write(images, "IMG_1.jpg", 1), newer = write(images, "IMG_2.jpg", 2);
        File video = write(movies, "VID_1.mp4", 3);

        // Going through Home's creations button checks the intent Home builds, not one made here.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.btnYourCreation).performClick();
        FolderActivity activity = open(shadowOf(home).getNextStartedActivity());
        assertEquals(Arrays.asList(newer, older), files(activity.imageGrid));
        assertEquals(View.GONE, activity.txt_NoImage.getVisibility());

        // The video tab hides the image grid, shows the video grid and tints its label with the
        // accent colour.
        click(activity.btn_Video);
        assertEquals(View.GONE, activity.imageGrid.getVisibility());
        assertEquals(View.VISIBLE, activity.videoGrid.getVisibility());
        assertEquals(activity.getColor(R.color.colorAccent), activity.txtVideo.getCurrentTextColor());
        // A video row passes its path with isVideo true; an image row, checked below, passes
        // false.
        Intent share = tap(activity, activity.videoGrid, 0, R.id.layout_item);
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(video.getPath(), share.getStringExtra("filenew"));
        assertTrue(share.getBooleanExtra("isVideo", false));

        click(activity.btn_Image);
        assertEquals(View.VISIBLE, activity.imageGrid.getVisibility());
        // In the newest-first list, position 1 is the older photo.
        share = tap(activity, activity.imageGrid, 1, R.id.layout_item);
        assertEquals(older.getPath(), share.getStringExtra("filenew"));
        assertFalse(share.getBooleanExtra("isVideo", true));

        // Registering the provider under MediaStore's authority routes the activity's media calls
        // here, so it has to be in place before the delete tap.
        FakeMediaStore store = Robolectric.setupContentProvider(FakeMediaStore.class, MediaStore.AUTHORITY);
        // The file has no row yet, so the delete inserts one and asks for a delete request on it;
        // the request's pending intent is launched for a result with code 111.
        tap(activity, activity.imageGrid, 0, R.id.delete);
        assertEquals(111, shadowOf(activity).getLastIntentSenderRequest().requestCode);
        assertEquals(newer.getPath(), store.insertedPath);
        // The request's clip must carry the Uri the provider returned from insert.
        ClipData asked = store.request.getParcelable("clip_data");
        assertEquals(store.insertedUri, asked.getItemAt(0).getUri());

        // A cancelled request keeps the same adapter instance, which shows no rescan replaced it.
        Adapter before = activity.imageGrid.getAdapter();
        shadowOf(activity).callOnActivityResult(111, FolderActivity.RESULT_CANCELED, null);
        TestSupport.idle();
        assertSame(before, activity.imageGrid.getAdapter());
        // approved: the system removes the file, the screen scans again
        assertTrue(newer.delete());
        shadowOf(activity).callOnActivityResult(111, FolderActivity.RESULT_OK, null);
        TestSupport.idle();
        // After the rescan only the older photo is left, and the video list is unchanged.
        assertEquals(Arrays.asList(older), files(activity.imageGrid));
        assertEquals(Arrays.asList(video), files(activity.videoGrid));
    }

    @Test
    public void scanTakesExactExtensionsFromBothVideoFoldersNewestFirst() throws Exception {
        // Only all-lowercase or all-uppercase extensions count. The expected order is b(5), d(4),
        // c(3), a(1); e.Jpg is left out even though it is the newest, at minute 9.
        File a = write(images, "a.jpg", 1), b = write(images, "b.JPEG", 5);
        File c = write(images, "c.jpeg", 3), d = write(images, "d.JPG", 4);
        write(images, "e.Jpg", 9);
        write(images, "f.png", 8);
        // A file in a subfolder is not listed, so the scan does not recurse.
        write(new File(images, "sub"), "g.jpg", 7);
        // Videos also come from a VideoMirror folder at the storage root and are merged with those
        // under Movies by time: v2 at minute 6 before v1 at 2, with v3.3gp ignored.
        File v1 = write(new File(Environment.getExternalStorageDirectory(), "VideoMirror"), "v1.MP4", 2);
        File v2 = write(movies, "v2.mp4", 6);
        write(movies, "v3.3gp", 7);
        // A null intent opens the screen directly, without going through Home.
        FolderActivity activity = open(null);
        assertEquals(Arrays.asList(b, d, c, a), files(activity.imageGrid));
        assertEquals(Arrays.asList(v2, v1), files(activity.videoGrid));
    }

    @Test
    public void emptyTextFollowsBothListsOnLoadAndTheShownListOnTabs() throws Exception {
        // With both folders empty, the empty text shows as soon as the screen loads.
        assertEquals(View.VISIBLE, open(null).txt_NoImage.getVisibility());

        write(movies, "v.mp4", 1);
        FolderActivity activity = open(null);
        // On load the text hides when either list has items, even with no photos at all.
        assertEquals(View.GONE, activity.txt_NoImage.getVisibility());
        // Tab taps judge only the list they show: no photos shows the text, and the one video
        // hides it.
        click(activity.btn_Image);
        assertEquals(View.VISIBLE, activity.txt_NoImage.getVisibility());
        click(activity.btn_Video);
        assertEquals(View.GONE, activity.txt_NoImage.getVisibility());

        // a tab tapped while the first scan still runs finds its list empty
        ShadowPausedAsyncTask.overrideExecutor(task -> { });
        activity = open(null);
        click(activity.btn_Image);
        assertEquals(View.VISIBLE, activity.txt_NoImage.getVisibility());
    }

    /** The confirm dialog's delete (below Android 11): only a file that went away reloads. */
    @Test
    public void confirmedDeleteReloadsOnlyWhenTheFileIsGone() throws Exception {
        File older = write(images, "p.jpg", 1), newer = write(images, "q.jpg", 2);
        FolderActivity activity = open(null);
        // Deletes position 0, the newest photo q.jpg, by pressing the dialog's positive button.
        confirmDelete(activity);
        assertFalse(newer.exists());
        assertEquals(Arrays.asList(older), files(activity.imageGrid));
        // The last broadcast sent is the media-scanner request for the file just removed.
        List<Intent> sent = shadowOf((Application) TestSupport.app()).getBroadcastIntents();
        Intent scan = sent.get(sent.size() - 1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(newer), scan.getData());

        // Removing the file first makes the second delete find nothing, so the list must not be
        // reloaded.
        assertTrue(older.delete());
        Adapter before = activity.imageGrid.getAdapter();
        confirmDelete(activity);
        assertSame(before, activity.imageGrid.getAdapter());
    }

    private static void confirmDelete(FolderActivity activity) {
        // Position 0 of the image list is whichever file is newest at the time of the call.
        activity.showDeleteConfirm(activity, "?", 0, FolderActivity.MediaType.IMAGE);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
    }

    /** The system's media provider, as far as the delete request uses it: no row yet, so one is added. */
    public static class FakeMediaStore extends ContentProvider {
        /**
         * Filled in by insert and call, so the test can check what the activity sent.
         */
        String insertedPath;
        Uri insertedUri;
        Bundle request;

        @Override public boolean onCreate() {
            return true;
        }

        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            insertedPath = values.getAsString(MediaStore.MediaColumns.DATA);
            // Row id 7 is arbitrary; the test only compares the returned Uri with the one in the
            // request.
            insertedUri = ContentUris.withAppendedId(uri, 7);
            return insertedUri;
        }

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            request = extras;
            Bundle out = new Bundle();
            // The pending intent under "result" is what the activity launches as the intent sender
            // checked above; Android 12 and later need a mutability flag such as FLAG_IMMUTABLE.
            out.putParcelable("result", PendingIntent.getActivity(getContext(), 0, new Intent(method), PendingIntent.FLAG_IMMUTABLE));
            return out;
        }

        @Override public String getType(Uri uri) {
            return null;
        }

        @Override public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
