/*
 * Follows the video path from Home's video tile through RecordingActivity to ShareActivity. The
 * tile's click starts recording with is_square set, and RecordingActivity is built from that same
 * intent. Two clicks of the toggle start and stop a recording, and the stop hands the saved file
 * to ShareActivity, which is in turn built from the share intent.
 */
package com.Quanerix.MirrorPhotoEditorCollage.ui;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.Button;

import com.Quanerix.MirrorPhotoEditorCollage.R;
import com.Quanerix.MirrorPhotoEditorCollage.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The video tile: record a mirrored square video, then the saved video on ShareActivity. */
@RunWith(RobolectricTestRunner.class)
public class RecordingActivityTest {

    @Test
    public void videoTileRecordsIntoVideoMirrorAndSharesTheVideo() {
        // Media, camera and audio permissions are granted before Home is built.
        shadowOf((Application) TestSupport.app()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TestSupport.idle();
        home.findViewById(R.id.video).performClick();
        Intent start = shadowOf(home).getNextStartedActivity();
        assertEquals(RecordingActivity.class.getName(), start.getComponent().getClassName());
        // The default is false, so a missing is_square extra fails.
        assertTrue(start.getBooleanExtra("is_square", false));

        RecordingActivity recording = Robolectric.buildActivity(RecordingActivity.class, start).setup().get();
        // A scaleX of -1 shows the preview mirrored left to right.
        assertEquals(-1f, recording.findViewById(R.id.recording_preview).getScaleX(), 0f);
        Button toggle = recording.findViewById(R.id.recording_toggle);
        toggle.performClick();
        // While recording, the toggle's label switches to the stop string.
        assertEquals(recording.getString(R.string.recording_stop), toggle.getText().toString());
        toggle.performClick();
        // The second click stops recording, starts ShareActivity and finishes the recording
        // screen.
        Intent share = shadowOf(recording).getNextStartedActivity();
        assertTrue(recording.isFinishing());
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertTrue(share.getBooleanExtra("isVideo", false));
        File saved = new File(share.getStringExtra("filenew"));
        // The video goes in the public Movies folder under VideoMirror, as an .mp4 file.
        assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "VideoMirror"),
                saved.getParentFile());
        assertTrue(saved.getName().endsWith(".mp4"));

        ShareActivity shareActivity = Robolectric.buildActivity(ShareActivity.class, share).setup().get();
        // With isVideo true, ShareActivity shows its video view.
        assertEquals(View.VISIBLE, shareActivity.findViewById(R.id.video_view).getVisibility());
    }
}
