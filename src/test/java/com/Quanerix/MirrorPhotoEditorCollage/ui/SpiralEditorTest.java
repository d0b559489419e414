/*
 * Robolectric tests that open SuperEditFragment inside MainActivity with action "SPIRAL" and a
 * picked 800 x 600 photo, then drive its tabs, lists and buttons as a user would. open() writes
 * the photo, starts the activity and polls until the background cut-out is shown. Every click is
 * followed by settle(), which advances the main looper half a second so posted work and animations
 * finish. premium() checks the PurchasePremiumActivity request a locked item starts, and answer()
 * sends back its result, so the tests can follow the purchase, watch-ad and decline paths. The
 * remaining tests call the fragment's pixel and sizing helpers directly with small numbers.
 */
package com.Quanerix.MirrorPhotoEditorCollage.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.Quanerix.MirrorPhotoEditorCollage.R;
import com.Quanerix.MirrorPhotoEditorCollage.TestSupport;
import com.Quanerix.MirrorPhotoEditorCollage.component.StartPointSeekBar;
import com.Quanerix.MirrorPhotoEditorCollage.model.DataHelper;
import com.google.android.material.tabs.TabLayout;
import com.xiaopo.flying.sticker.DrawableSticker;
import com.xiaopo.flying.sticker.Sticker;
import com.xiaopo.flying.sticker.TextSticker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The spiral and sketch editor, opened from the picker's result as Home opens it. */
@RunWith(RobolectricTestRunner.class)
public class SpiralEditorTest {
    /**
     * Short alias for View.VISIBLE, used throughout the visibility checks.
     */
    private static final int V = View.VISIBLE;
    private MainActivity act;
    private SuperEditFragment f;
    /**
     * The DataHelper singleton supplies the item lists whose sizes the adapters are expected to
     * match.
     */
    private final DataHelper data = DataHelper.getInstance();

    @Before
    public void enableClicks() throws Exception {
        TestSupport.enableClicks();
    }

    /** MainActivity with the picked photo (800 x 600, a red band on plain grey) and action SPIRAL. */
    private SuperEditFragment open() throws Exception {
        Bitmap shapes = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        shapes.eraseColor(Color.GRAY);
        Paint red = new Paint();
        red.setColor(Color.RED);
        // The red band spans x 300 to 500 and y 50 to 550 on the grey field. The mask tests rely
        // on (400, 300) lying inside it and (100, 300) lying outside it.
        new Canvas(shapes).drawRect(300, 50, 500, 550, red);
        ArrayList<Uri> uris = new ArrayList<>();
        uris.add(TestSupport.writeJpeg(new File(TestSupport.app().getCacheDir(), "p.jpg"), shapes));
        Intent intent = new Intent(TestSupport.app(), MainActivity.class)
                .putParcelableArrayListExtra("extra_result_selection", uris).putExtra("action", "SPIRAL");
        act = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // The fragment is found under the tag given by the "action" extra.
        f = (SuperEditFragment) act.getSupportFragmentManager().findFragmentByTag("SPIRAL");
        // The cut-out is made on a background thread and shown on the main one.
        for (int i = 0; i < 1000 && f.iv_image.getDrawable() == null; i++) {
            Thread.sleep(10);
            TestSupport.idle();
        }
        // The loop gives up after 1000 passes of at least 10 ms each. If the cut-out was still not
        // ready by then, this assertion fails.
        assertNotNull(f.getProcessedBitmap());
        return f;
    }

    private static void settle() {
        // idleFor moves the paused main looper's clock ahead 500 ms, running delayed posts and
        // animations that fall due within that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private static void click(View v) {
        // performClick returns true only when a click listener ran, so a view with no handler
        // fails here rather than passing silently.
        assertTrue(v.performClick());
        settle();
    }

    /** Taps a tab as a user does; a new main tab picked while a panel is open first closes it. */
    private void tab(TabLayout tl, String tag) {
        for (int i = 0; i < tl.getTabCount(); i++) {
            TabLayout.Tab t = tl.getTabAt(i);
            if (tag.equals(t.getTag())) {
                // Whether the panel is open is read before the click, because the first click
                // changes it. The extra click applies only to the main tab row and only when the
                // tab is not already selected.
                boolean closesFirst = tl == f.tabLayout && !t.isSelected() && f.getPanelOpen();
                click(t.view);
                if (closesFirst) click(t.view);
                return;
            }
        }
        fail("no tab " + tag);
    }

    /** Taps list row pos (its clickable view id) after laying the list out wide enough. */
    private static void tap(RecyclerView rv, int pos, int id) {
        // Without a measure and layout the RecyclerView binds no rows, so
        // findViewHolderForAdapterPosition would return null. A 4000 x 4000 exact size makes room
        // for the rows the tests reach.
        int spec = View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY);
        rv.measure(spec, spec);
        rv.layout(0, 0, 4000, 4000);
        click(rv.findViewHolderForAdapterPosition(pos).itemView.findViewById(id));
    }

    /** The activity started for a result (PurchasePremiumActivity), checked by its fromActivity. */
    private Intent premium(String from) {
        // Each call consumes the next request started for a result, so consecutive calls check
        // consecutive purchase prompts.
        Intent i = shadowOf(act).getNextStartedActivityForResult().intent;
        assertEquals(PurchasePremiumActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(from, i.getStringExtra("fromActivity"));
        return i;
    }

    /** The result PurchasePremiumActivity returns, "from" echoing the request's fromActivity. */
    private void answer(Intent request, String value) {
        shadowOf(act).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("value", value)
                .putExtra("from", request.getStringExtra("fromActivity")).putExtra("path", ""));
        settle();
    }

    private static boolean shows(ImageView v) {
        Drawable d = v.getDrawable();
        // Counts as hidden when there is no drawable, or when a BitmapDrawable holds no bitmap,
        // which is how a cleared spiral layer reads.
        return d != null && !(d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap() == null);
    }

    private int colorAt(int index) {
        // Expected colour for a colour row, read from R.array.color_list by the same index the
        // test taps.
        return act.getResources().getIntArray(R.array.color_list)[index];
    }

    @Test
    public void opensOnSpiralTabAndAppliesAFreeSpiral() throws Exception {
        open();
        assertEquals("Spiral", f.tabLayout.getTabAt(f.tabLayout.getSelectedTabPosition()).getTag());
        assertEquals(V, f.rvSpiral.getVisibility());
        // Row 1 is free: it fills both spiral layers and starts no purchase request.
        tap(f.rvSpiral, 1, R.id.frame);
        assertTrue(shows(f.iv_frnt_spiral));
        assertTrue(shows(f.iv_bk_spiral));
        assertEquals(V, f.iv_bk_spiral.getVisibility());
        assertNull(shadowOf(act).getNextStartedActivityForResult());
        // where the back layer alone is drawn: it shows over the grey background, the band's cut-out hides it
        Bitmap photo = TestSupport.render(f.iv_original), back = TestSupport.render(f.iv_bk_spiral);
        Bitmap front = TestSupport.render(f.iv_frnt_spiral), cut = TestSupport.render(f.iv_image);
        Bitmap shown = TestSupport.render((View) f.iv_image.getParent());
        int overGrey = 0, underRed = 0;
        for (int y = 0; y < shown.getHeight(); y++) {
            for (int x = 0; x < shown.getWidth(); x++) {
                int p = photo.getPixel(x, y), a = Color.alpha(cut.getPixel(x, y));
                // Only pixels where the back layer is fully opaque and the front layer fully clear
                // are checked, so the back layer alone decides what is drawn.
                if (Color.alpha(back.getPixel(x, y)) < 255 || Color.alpha(front.getPixel(x, y)) > 0) continue;
                // Outside the cut-out on the grey field, the stack shows white. Inside the cut-out
                // over the red band, the photo's own pixel shows. The loose colour bounds allow
                // for JPEG noise.
                if (a == 0 && Math.abs(Color.red(p) - 128) < 20 && Math.abs(Color.green(p) - 128) < 20) {
                    assertEquals(Color.WHITE, shown.getPixel(x, y));
                    overGrey++;
                } else if (a == 255 && Color.red(p) > 220 && Color.green(p) < 40) {
                    assertEquals(p, shown.getPixel(x, y));
                    underRed++;
                }
            }
        }
        // Both cases must occur at least once, or the scan would prove nothing.
        assertTrue(overGrey > 0 && underRed > 0);
        // Row 0 removes the spiral, leaving the front layer empty.
        tap(f.rvSpiral, 0, R.id.frame);
        assertFalse(shows(f.iv_frnt_spiral));
    }

    @Test
    public void toolsFlipRotateInsideAndFill() throws Exception {
        open();
        tab(f.tabLayout, "Tools");
        assertEquals(V, f.tools.getVisibility());
        View root = f.getView();
        click(root.findViewById(R.id.iv_hflip));
        click(root.findViewById(R.id.iv_vflip));
        click(root.findViewById(R.id.iv_rotater));
        click(root.findViewById(R.id.iv_rotater));
        click(root.findViewById(R.id.iv_rotatel));
        // Flips negate the container's scale: after one horizontal and one vertical flip both
        // scales are -1. Two right turns and one left leave 90°, so each turn is 90°. A second
        // horizontal flip brings scaleX back to 1.
        assertEquals(-1f, f.flcontainer.getScaleX(), 0f);
        assertEquals(-1f, f.flcontainer.getScaleY(), 0f);
        assertEquals(90f, f.flcontainer.getRotation(), 0f);
        click(root.findViewById(R.id.iv_hflip));
        assertEquals(1f, f.flcontainer.getScaleX(), 0f);
        // On a square canvas, fill covers it at the photo's 4:3 and inside fits the photo within it.
        tab(f.tabLayout, "Fit");
        // Ratio row 1 is the square canvas, 2000 x 2000.
        tap(f.rvRatio, 1, R.id.frame);
        click(root.findViewById(R.id.iv_fill));
        ViewGroup.LayoutParams lp = f.flcontainer.getLayoutParams();
        // Fill covers the square at the photo's 4:3: height 2000, width 2000 x 4 / 3 = 2666 after
        // truncation. Inside fits the photo within it at 2000 x 1500, allowing 1 px for rounding.
        assertEquals(2666, lp.width);
        assertEquals(2000, lp.height);
        click(root.findViewById(R.id.iv_inside));
        assertEquals(2000, lp.width);
        assertEquals(1500, lp.height, 1);
    }

    /** Background positions: 0 black, 1 white, 2 blur, 3 colour grid, 4 gradients, 5+ patterns. */
    @Test
    public void backgroundCategoriesByPosition() throws Exception {
        open();
        tab(f.tabLayout, "Background");
        assertEquals(V, f.rvBgList.getVisibility());
        tap(f.rvBgList, 0, R.id.frame);
        assertEquals(Color.BLACK, ((ColorDrawable) f.ivBg.getBackground()).getColor());
        assertEquals("Black", f.tv_bgtitle.getText().toString());
        tap(f.rvBgList, 1, R.id.frame);
        assertEquals(Color.WHITE, ((ColorDrawable) f.ivBg.getBackground()).getColor());
        tap(f.rvBgList, 2, R.id.frame);
        assertEquals(V, f.sb_blur.getVisibility());
        assertEquals(V, f.bg_sub_tools.getVisibility());
        // The blur category opens its seek bar and sub-tools with amount 0.5 and a blurred bitmap
        // ready.
        assertEquals(0.5f, f.getBlurAmount(), 0f);
        assertNotNull(f.getBlurredBitmap());
        // Closes the open sub-panel so the category list can be tapped again.
        f.handleBackPress();
        tap(f.rvBgList, 3, R.id.frame);
        assertEquals(V, f.rv_color.getVisibility());
        assertEquals(View.GONE, f.sb_blur.getVisibility());
        tap(f.rv_color, 2, R.id.cont);
        assertEquals(colorAt(2), ((ColorDrawable) f.ivBg.getBackground()).getColor());
        f.handleBackPress();
        tap(f.rvBgList, 4, R.id.frame);
        // Gradients switch the list to the alternative adapter, which holds one row for each entry
        // in data.bgColors().
        assertTrue(f.getUseAltAdapter());
        assertEquals(V, f.rv_list.getVisibility());
        assertEquals(data.bgColors().size(), f.rv_list.getAdapter().getItemCount());
        tap(f.rv_list, 1, R.id.frame);
        assertFalse(f.ivBg.getBackground() instanceof ColorDrawable);
        f.handleBackPress();
        // Position 6 is a pattern category: the ordinary adapter returns and shows that category's
        // sub-items from data.categories().
        tap(f.rvBgList, 6, R.id.frame);
        assertFalse(f.getUseAltAdapter());
        assertEquals(data.categories().get(6).getSubItems().size(), f.rv_list.getAdapter().getItemCount());
        tap(f.rv_list, 0, R.id.frame);
    }

    /** flMain is laid out at the imaging size (2000 on the long side) and scaled to the view. */
    @Test
    public void fitRatiosAndCanvasSize() throws Exception {
        open();
        tab(f.tabLayout, "Fit");
        assertEquals(V, f.rvRatio.getVisibility());
        // The square canvas is scaled so it spans the shorter side of the view: 2000 times scaleX
        // comes to that side within half a pixel.
        int side = Math.min(f.getViewWidth(), f.getViewHeight());
        tap(f.rvRatio, 1, R.id.frame);
        assertEquals(2000, f.flMain.getWidth());
        assertEquals(2000, f.flMain.getHeight());
        assertEquals(side, f.flMain.getWidth() * f.flMain.getScaleX(), 0.5f);
        // Row 0 follows the photo's own 4:3, giving 2000 x 1500.
        tap(f.rvRatio, 0, R.id.frame);
        assertEquals(2000, f.flMain.getLayoutParams().width);
        assertEquals(1500, f.flMain.getLayoutParams().height);
        f.setViewWidth(1000);
        f.setViewHeight(500);
        f.setZoom(2f);
        f.updateCanvasSize();
        // With the view 1000 x 500, the laid-out height times the scale is 500, the view height,
        // in both cases. At zoom 2 the height is 1000 at scale 0.5. At zoom 1 it is 2000 at scale
        // 0.25.
        assertEquals(1000, f.flMain.getLayoutParams().height);
        assertEquals(0.5f, f.flMain.getScaleX(), 1e-6f);
        assertEquals(0.5f, f.flMain.getScaleY(), 1e-6f);
        f.setZoom(1f);
        f.updateCanvasSize();
        assertEquals(2000, f.flMain.getLayoutParams().height);
        assertEquals(0.25f, f.flMain.getScaleX(), 1e-6f);
    }

    @Test
    public void blurTabShowsAsManyTilesAsTheSquareCount() throws Exception {
        open();
        tab(f.tabLayout, "Blur");
        assertEquals(V, f.llsquareblur.getVisibility());
        assertNotNull(f.getBlurredBitmap());
        StartPointSeekBar sb = f.sb_squareCount;
        // The bar needs a size before touches can map to a value. A tap at x 250, the middle of a
        // 500 px bar, sets a count that shows ivBg2 and leaves ivBg3 and ivBg4 invisible.
        sb.layout(0, 0, 500, 40);
        long t = SystemClock.uptimeMillis();
        sb.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 250, 20, 0));
        sb.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 250, 20, 0));
        assertEquals(V, f.ivBg2.getVisibility());
        assertEquals(View.INVISIBLE, f.ivBg3.getVisibility());
        assertEquals(View.INVISIBLE, f.ivBg4.getVisibility());
    }

    @Test
    public void sketchModesAndAPremiumModeBoughtOnThePurchaseScreen() throws Exception {
        open();
        tab(f.tabLayout, "Sketch");
        assertEquals(V, f.llSketchEdit.getVisibility());
        assertEquals(V, f.iv_sketchy.getVisibility());
        // The first tap on row 2 selects "Mirror" with the colour list hidden. A second tap on the
        // selected row opens its colour list and line seek bar.
        tap(f.rvSketchModes, 2, R.id.frame);
        assertEquals("Mirror", f.getSketchMode());
        assertEquals(View.GONE, f.rv_sketchColor.getVisibility());
        tap(f.rvSketchModes, 2, R.id.frame);
        assertEquals(V, f.rv_sketchColor.getVisibility());
        assertEquals(V, f.sb_sketchline.getVisibility());
        // Row 4 is locked: it starts a purchase request tagged "Sketch", and the mode stays
        // "Mirror" until the answer comes.
        tap(f.rvSketchModes, 4, R.id.frame);
        Intent request = premium("Sketch");
        assertEquals("Mirror", f.getSketchMode());
        // A "purchase" answer applies "Dual mirror 2" and removes the watermark.
        answer(request, "purchase");
        assertEquals("Dual mirror 2", f.getSketchMode());
        assertEquals(View.GONE, f.watermark.getVisibility());
    }

    @Test
    public void premiumSpiralAppliesAfterWatchingAnAd() throws Exception {
        open();
        tap(f.rvSpiral, 4, R.id.frame);
        // "noThanks" leaves the spiral off. "watchAds" applies it while the watermark stays,
        // unlike the "purchase" answer above.
        answer(premium("Spiral"), "noThanks");
        assertFalse(shows(f.iv_frnt_spiral));
        tap(f.rvSpiral, 4, R.id.frame);
        answer(premium("Spiral"), "watchAds");
        assertTrue(shows(f.iv_frnt_spiral));
        assertEquals(V, f.iv_bk_spiral.getVisibility());
        assertEquals(V, f.watermark.getVisibility());
    }

    @Test
    public void watermarkOpensPremiumAndAWatchedAdHidesIt() throws Exception {
        open();
        assertEquals(V, f.watermark.getVisibility());
        click(f.watermark);
        // A declined prompt keeps the watermark. A watched ad hides it.
        answer(premium("Watermark"), "noThanks");
        assertEquals(V, f.watermark.getVisibility());
        click(f.watermark);
        answer(premium("Watermark"), "watchAds");
        assertEquals(View.GONE, f.watermark.getVisibility());
    }

    @Test
    public void premiumUserHasNoWatermarkAndGetsPremiumItemsDirectly() throws Exception {
        // The premium flag is set before open() so the fragment sees it from creation.
        TestSupport.setPremium(true);
        open();
        assertEquals(View.GONE, f.watermark.getVisibility());
        tap(f.rvSpiral, 4, R.id.frame);
        assertNull(shadowOf(act).getNextStartedActivityForResult());
        assertTrue(shows(f.iv_frnt_spiral));
    }

    @Test
    public void textStickerEdits() throws Exception {
        open();
        tab(f.tabLayout, "Text");
        // Opening the Text tab adds a demo TextSticker holding R.string.demoText and slides the
        // text panel fully into view.
        TextSticker demo = (TextSticker) f.stickerView.getCurrentSticker();
        assertEquals(act.getString(R.string.demoText), demo.getText());
        assertEquals(0f, f.text_sticker.getTranslationY(), 0f);
        tab(f.tlTextTools, "Edit text");
        assertEquals(V, f.viewText.getVisibility());
        assertEquals(demo.getText(), f.textSelected.getText().toString());
        f.textSelected.setText("Hello");
        // Done writes the edited text into the sticker, keeps the white text colour and hides the
        // editor.
        click(f.iv_text_done);
        TextSticker edited = (TextSticker) f.stickerView.getCurrentSticker();
        assertEquals("Hello", edited.getText());
        assertEquals(Color.WHITE, edited.getTextColor());
        assertEquals(View.INVISIBLE, f.viewText.getVisibility());
        tab(f.tlTextTools, "Color");
        // Colour row 3 sets the text colour and row 4 of the shadow list sets the shadow colour,
        // both taken from color_list.
        tap(f.rv_textcolor, 3, R.id.cont);
        assertEquals(colorAt(3), edited.getTextColor());
        tab(f.tlTextTools, "Shadow color");
        tap(f.rv_shadow_color, 4, R.id.cont);
        assertEquals(colorAt(4), edited.getShadowColor());
        tab(f.tlTextTools, "Fonts");
        assertEquals(V, f.rv_font.getVisibility());
        android.graphics.Typeface before = edited.getTypeface();
        // Choosing font row 1 gives the sticker a different Typeface object.
        tap(f.rv_font, 1, R.id.cont);
        assertNotSame(before, edited.getTypeface());
    }

    /** The sticker list hands its ColorItem to the callback, which takes it as a ColorItem. */
    @Test
    public void stickerAddedFromEachStickerTab() throws Exception {
        open();
        tab(f.tabLayout, "Stickers");
        assertEquals(0f, f.view_sticker.getTranslationY(), 0f);
        tap(f.rv_sticker, 0, R.id.frame);
        Sticker first = f.stickerView.getCurrentSticker();
        assertTrue(first instanceof DrawableSticker);
        // Switching to sticker tab 3 refills the list with that tab's sub-items, and a tap there
        // adds a new DrawableSticker.
        click(f.tlSticker.getTabAt(3).view);
        assertEquals(data.stickerTabs().get(3).getSubItems().size(), f.rv_sticker.getAdapter().getItemCount());
        tap(f.rv_sticker, 1, R.id.frame);
        assertTrue(f.stickerView.getCurrentSticker() instanceof DrawableSticker);
        assertNotSame(first, f.stickerView.getCurrentSticker());
    }

    @Test
    public void saveOpensShareWithTheSavedPicture() throws Exception {
        open();
        // clickMenuItem sends action_save through the activity's options-menu handling.
        assertTrue(shadowOf(act).clickMenuItem(R.id.action_save));
        settle();
        Intent share = null;
        // Drains every started activity and keeps the last ShareActivity intent, since other
        // starts may come before it.
        for (Intent i; (i = shadowOf(act).getNextStartedActivity()) != null; ) {
            if (ShareActivity.class.getName().equals(i.getComponent().getClassName())) share = i;
        }
        assertNotNull(share);
        // The default true makes a missing "isVideo" extra fail this check.
        assertFalse(share.getBooleanExtra("isVideo", true));
        File file = new File(share.getStringExtra("filenew"));
        assertTrue(file.isFile());
        // The picture is flMain at its imaging size (2000 on the long side, the photo's 4:3 here).
        Bitmap saved = BitmapFactory.decodeFile(file.getPath());
        assertEquals(2000, saved.getWidth());
        assertEquals(1500, saved.getHeight());
    }

    /** Back closes one layer per press in a fixed order; then the exit dialog, cancel, yes. */
    @Test
    public void backClosesLayersInOrderThenExitDialog() throws Exception {
        open();
        // The panels in the order back closes them, each opened here by hand.
        View[] layers = {f.llsquareblur, f.llSketchEdit, f.bg_sub_tools, f.viewText, f.rvSpiral, f.rvRatio};
        for (View v : layers) v.setVisibility(V);
        // The sticker panel is opened too, as another layer back must close.
        f.animateStickerPanel(true);
        settle();
        for (View v : layers) {
            if (v == f.rvRatio) {
                // Before rvRatio, back first closes the sticker panel, sliding it down by its own
                // height. It then closes the category list that closing bg_sub_tools had shown.
                act.onBackPressed();
                settle();
                assertEquals(f.view_sticker.getHeight(), f.view_sticker.getTranslationY(), 0.5f);
                // bg_sub_tools handed back to its category list
                assertEquals(V, f.rvBgList.getVisibility());
                act.onBackPressed();
                assertFalse(f.rvBgList.getVisibility() == V);
            }
            assertEquals(V, v.getVisibility());
            act.onBackPressed();
            assertFalse(v.getVisibility() == V);
        }
        // The exit dialog appears only once every layer is closed.
        assertNull(ShadowDialog.getLatestDialog());
        act.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Cancel dismisses the dialog without finishing. The next back press shows that same
        // dialog instance again, and "yes" finishes the activity.
        click(dialog.findViewById(R.id.cancel));
        assertFalse(dialog.isShowing());
        assertFalse(act.isFinishing());
        act.onBackPressed();
        assertSame(dialog, ShadowDialog.getLatestDialog());
        assertTrue(dialog.isShowing());
        click(dialog.findViewById(R.id.yes));
        assertTrue(act.isFinishing());
    }

    /** Red uses >= like green and blue, so a pixel at the bound is cleared. */
    @Test
    public void removeBackgroundColorClearsWithinToleranceOfTheCorner() throws Exception {
        open();
        Bitmap in = Bitmap.createBitmap(4, 1, Bitmap.Config.ARGB_8888);
        // The corner pixel (0, 0) is the colour the other pixels are measured against. A channel
        // 20 below it (220 against 240) is still cleared, while 21 below (219) keeps the pixel,
        // whether it is the red or the green channel.
        in.setPixel(0, 0, Color.rgb(240, 240, 240));
        in.setPixel(1, 0, Color.rgb(220, 240, 240));
        in.setPixel(2, 0, Color.rgb(219, 240, 240));
        in.setPixel(3, 0, Color.rgb(240, 219, 240));
        Bitmap out = f.removeBackgroundColor(in);
        assertEquals(Color.TRANSPARENT, out.getPixel(0, 0));
        assertEquals(Color.TRANSPARENT, out.getPixel(1, 0));
        assertEquals(Color.rgb(219, 240, 240), out.getPixel(2, 0));
        assertEquals(Color.rgb(240, 219, 240), out.getPixel(3, 0));
        Bitmap clear = Bitmap.createBitmap(2, 1, Bitmap.Config.ARGB_8888);
        // A fresh, fully transparent bitmap comes back as the very same object.
        assertSame(clear, f.removeBackgroundColor(clear));
        // mapPercent maps a percent onto the range: 0 + 95 / 100 x 5 = 4.75. It does not clamp
        // above 100, so 150 over 0 to 1 gives 1.5.
        assertEquals(4.75f, f.mapPercent(95, 0f, 5f), 1e-6f);
        assertEquals(1.5f, f.mapPercent(150, 0f, 1f), 1e-6f);
    }

    /** The cut-out keeps the photo where the mask is opaque, at the photo's size. */
    @Test
    public void maskBitmapKeepsThePhotoUnderTheMask() throws Exception {
        open();
        Bitmap photo = f.originalBitmap;
        Bitmap cut = f.getProcessedBitmap();
        assertEquals(photo.getWidth(), cut.getWidth());
        assertEquals(photo.getHeight(), cut.getHeight());
        // The cut-out keeps the red band's pixel at (400, 300) and is fully transparent on the
        // grey at (100, 300).
        assertEquals(photo.getPixel(400, 300), cut.getPixel(400, 300));
        assertEquals(0, Color.alpha(cut.getPixel(100, 300)));
        // maskBitmap is private, so it is reached through reflection.
        Method mask = SuperEditFragment.class.getDeclaredMethod("maskBitmap", Bitmap.class, Bitmap.class);
        mask.setAccessible(true);
        // A 2 x 1 mask, white on the left and transparent on the right, is stretched over the 800
        // px photo. x 100 falls under the white half and keeps the photo, while x 700 is cleared.
        Bitmap half = Bitmap.createBitmap(2, 1, Bitmap.Config.ARGB_8888);
        half.setPixel(0, 0, Color.WHITE);
        Bitmap out = (Bitmap) mask.invoke(f, photo, half);
        assertEquals(800, out.getWidth());
        assertEquals(photo.getPixel(100, 300), out.getPixel(100, 300));
        assertEquals(0, Color.alpha(out.getPixel(700, 300)));
        // The mask is recycled after use, and a null photo gives a null result.
        assertTrue(half.isRecycled());
        assertNull(mask.invoke(f, null, half));
    }
}
