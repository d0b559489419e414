/*
 * Resolves the app's launcher activity through the package manager, builds it with Robolectric and
 * lets the main looper settle. It then renders the whole window to a PNG and prints the labels of
 * visible clickable tiles. collectTileLabels walks the view tree depth first, so labels come out
 * in layout order.
 */
package com.Quanerix.MirrorPhotoEditorCollage;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command (mvn -q test -Dtest=StartApp): starts the launcher activity the way
 * the launcher does, writes target/home.png and prints the activity and its visible tile labels.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Limiting the intent to this package keeps resolveActivity from matching another app's
        // launcher entry; with no match, info is null and the assertion ends the run.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launch, 0);
        assertNotNull("no launcher activity", info);
        launch.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        Class<? extends android.app.Activity> cls = Class.forName(info.activityInfo.name).asSubclass(android.app.Activity.class);
        // setup() runs create, start, post-create, resume and visible, so the window is attached
        // and measured before it is drawn.
        ActivityController<? extends android.app.Activity> controller = Robolectric.buildActivity(cls, launch).setup();
        // Idling runs work posted during startup, so the drawn screen and the label walk reflect
        // it.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View root = controller.get().getWindow().getDecorView();
        // The size comes from the laid-out decor view; a zero width or height would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The relative path resolves against the JVM's working directory; the target folder must
        // already exist or FileOutputStream throws.
        File png = new File("target/home.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        StringBuilder labels = new StringBuilder();
        collectTileLabels(root, labels);
        System.out.println("Activity: " + cls.getName());
        // Each label is followed by " | " and trim drops only the final space, so tiles A and B
        // print as "A | B |".
        System.out.println("Tiles: " + labels.toString().trim());
        System.out.println("Screen: " + png.getAbsolutePath());
    }

    /** Labels of the visible TextViews inside clickable LinearLayout tiles. */
    private static void collectTileLabels(View view, StringBuilder labels) {
        // A hidden or gone view skips its whole subtree, so text under an invisible parent never
        // appears.
        if (view.getVisibility() != View.VISIBLE) return;
        // Text counts only when its direct parent is a clickable LinearLayout; text nested deeper
        // in a tile, or inside a clickable view of another type, is skipped.
        if (view instanceof TextView && view.getParent() instanceof LinearLayout
                && ((View) view.getParent()).isClickable()) {
            labels.append(((TextView) view).getText()).append(" | ");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTileLabels(((ViewGroup) view).getChildAt(i), labels);
            }
        }
    }
}
