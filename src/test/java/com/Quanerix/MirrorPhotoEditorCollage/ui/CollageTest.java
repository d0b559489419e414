/*
 * Checks the collage path end to end. Four photos of different shapes are written to the cache and
 * MainActivity opens with them in COLLAGE mode. The save menu item is then clicked, and the file
 * handed to ShareActivity is decoded and sampled once per cell.
 */
package com.Quanerix.MirrorPhotoEditorCollage.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;

import com.Quanerix.MirrorPhotoEditorCollage.R;
import com.Quanerix.MirrorPhotoEditorCollage.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CollageTest {

    /**
     * Compares each channel and ignores alpha; a tolerance under 40 absorbs JPEG artefacts, so a
     * sample of (230, 12, 8) still matches pure red.
     */
    private static boolean near(int pixel, int color) {
        return Math.abs(Color.red(pixel) - Color.red(color)) < 40
                && Math.abs(Color.green(pixel) - Color.green(color)) < 40
                && Math.abs(Color.blue(pixel) - Color.blue(color)) < 40;
    }

    /** Four picked photos as Home hands them over, saved to ShareActivity as one 2 x 2 picture. */
    @Test
    public void pickedPhotosSaveAsOneCollageOnShare() throws Exception {
        File dir = new File(TestSupport.app().getCacheDir(), "picked");
        ArrayList<Uri> uris = new ArrayList<>();
        // Landscape, portrait and square sizes give the centre crop different work in each cell,
        // while the coloured left half shows whether the photo was flipped or cropped off centre.
        uris.add(TestSupport.writePhoto(dir, "a.jpg", 300, 200, Color.RED));
        uris.add(TestSupport.writePhoto(dir, "b.jpg", 200, 300, Color.GREEN));
        uris.add(TestSupport.writePhoto(dir, "c.jpg", 240, 240, Color.BLUE));
        uris.add(TestSupport.writePhoto(dir, "d.jpg", 240, 240, Color.BLACK));
        Intent intent = new Intent(TestSupport.app(), MainActivity.class)
                .putParcelableArrayListExtra("extra_result_selection", uris).putExtra("action", "COLLAGE");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        TestSupport.idle();
        // The action extra chooses the fragment, and the save action has to be shown before the
        // menu click can do anything.
        assertTrue(main.getCurrentFragment() instanceof CollageFragment);
        assertTrue(main.getWindow().getDecorView().findViewById(R.id.action_save).isShown());

        // The save click starts ShareActivity, and the saved file's path travels in the filenew
        // extra.
        shadowOf(main).clickMenuItem(R.id.action_save);
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        File saved = new File(share.getStringExtra("filenew"));
        assertTrue(saved.isFile());
        assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "PhotoMirror/Images"), saved.getParentFile());

        // each photo is centre-cropped into its cell: coloured left half, white right half
        Bitmap collage = BitmapFactory.decodeFile(saved.getPath());
        // A 2 x 2 grid of 540-pixel cells makes the 1080 square checked here.
        assertEquals(1080, collage.getWidth());
        assertEquals(1080, collage.getHeight());
        int[][] cells = {{0, 0, Color.RED}, {540, 0, Color.GREEN}, {0, 540, Color.BLUE}, {540, 540, Color.BLACK}};
        for (int[] cell : cells) {
            // Samples at a quarter and at three quarters of the cell width, at mid-height. For the
            // 300 x 200 photo, the centre crop keeps columns 50 to 250. So x 135 of 540 maps to
            // column 100 (red) and x 405 maps to column 200 (white).
            assertTrue(near(collage.getPixel(cell[0] + 135, cell[1] + 270), cell[2]));
            assertTrue(near(collage.getPixel(cell[0] + 405, cell[1] + 270), Color.WHITE));
        }
    }
}
