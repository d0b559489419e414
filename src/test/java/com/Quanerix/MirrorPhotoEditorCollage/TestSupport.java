package com.Quanerix.MirrorPhotoEditorCollage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;

import static org.robolectric.Shadows.shadowOf;

/** What the tests share: photos on disk, the billing state, the main looper. */
public final class TestSupport {
    private TestSupport() {
    }

    public static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** A JPEG with a coloured left half and a white right half, so mirrored copies differ. */
    public static Uri writePhoto(File dir, String name, int width, int height, int color) throws IOException {
        dir.mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint();
        paint.setColor(color);
        canvas.drawRect(0, 0, width / 2f, height, paint);
        return writeJpeg(new File(dir, name), bitmap);
    }

    public static Uri writeJpeg(File file, Bitmap bitmap) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return Uri.fromFile(file);
    }

    /** The view drawn alone at its laid-out size. */
    public static Bitmap render(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Writes the billing stand-in's state, as a completed purchase would; only tests do this. */
    public static void setPremium(boolean premium) {
        app().getSharedPreferences("iap_billing", Context.MODE_PRIVATE).edit().putBoolean("purchased", premium).commit();
    }

    /**
     * ButterKnife's click debounce is a static flag that a posted task sets back; a test that ends
     * right after a click drops that task with the looper, and later clicks would be lost.
     */
    public static void enableClicks() throws Exception {
        Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
