/*
 * Drives the mirror editor end to end under Robolectric: each test starts from the activity that
 * openEditor builds and works the views the way a user would, through tap, item and pickFilter. It
 * checks results by sampling pixels or by comparing bitmap identity against the fragment's
 * original, bitmap and flip fields. The colour checks rely on the red-and-white photo, so isRed
 * and isWhite, with loose thresholds, can tell the photo from its left-right flip. The
 * ARRANGEMENTS, CELLS and GROUPS tables spell out what display must show for each position. The
 * last tests cover save and share, Up navigation and redrawing a filter.
 */
package com.Quanerix.MirrorPhotoEditorCollage.ui;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.Quanerix.MirrorPhotoEditorCollage.R;
import com.Quanerix.MirrorPhotoEditorCollage.TestSupport;
import com.Quanerix.MirrorPhotoEditorCollage.component.BubbleTextView;
import com.Quanerix.MirrorPhotoEditorCollage.component.StickerView1;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileInputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The mirror editor, opened as Home opens it after the picker: MainActivity with
 * the picked photo and action MIRROR. The photo's left half is red and its right half white, so
 * the photo and its left-right flip tell apart by their pixels.
 */
@RunWith(RobolectricTestRunner.class)
public class MirrorEditorTest {
    /**
     * openEditor sets these again before each test; root is the fragment's view, and every
     * findViewById in the tests searches it.
     */
    private MainActivity activity;
    private MirrorFragment fragment;
    private View root;

    @Before
    public void openEditor() throws Exception {
        TestSupport.enableClicks();
        // The photo is written before the intent is built because the intent carries its Uri as
        // the picked selection.
        Uri photo = TestSupport.writePhoto(new File(TestSupport.app().getCacheDir(), "picked"), "photo.jpg", 200, 120, Color.RED);
        ArrayList<Uri> uris = new ArrayList<>();
        uris.add(photo);
        // MainActivity gets both the selection list and the action; if a different fragment ended
        // up current, the MirrorFragment cast below would throw ClassCastException.
        Intent intent = new Intent(TestSupport.app(), MainActivity.class)
                .putParcelableArrayListExtra("extra_result_selection", uris).putExtra("action", "MIRROR");
        // setup() runs create, start, postCreate, resume and visible, so the fragment's views are
        // attached before the tests touch them.
        activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        TestSupport.idle();
        // The fragment is read only after idling, so it is the one the activity finally shows.
        fragment = (MirrorFragment) activity.getCurrentFragment();
        root = fragment.getView();
    }

    @Test
    public void arrangementPickShowsPhotoAndItsFlips() {
        // At the start the left cell holds the photo (red in its left quarter) and the right cell
        // holds its flip (white there).
        assertTrue(isRed(pixel(shown(R.id.left))));
        assertTrue(isWhite(pixel(shown(R.id.right))));
        // Position 13 is "3ohoh--------": photo, flip, photo, flip across left4, middle4, right4
        // and right41. So the left-quarter samples below alternate red, white, red, white.
        tap(item(R.id.recycler_view, 13).itemView.findViewById(R.id.frame));
        assertEquals(View.GONE, root.findViewById(R.id.mirrorview1).getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.mirrorview3).getVisibility());
        assertTrue(isRed(pixel(shown(R.id.left4))));
        assertTrue(isWhite(pixel(shown(R.id.middle4))));
        assertTrue(isRed(pixel(shown(R.id.right4))));
        assertTrue(isWhite(pixel(shown(R.id.right41))));
    }

    @Test
    public void lutFilterRecoloursAndNoneRestores() throws Exception {
        tap(root.findViewById(R.id.filter));
        assertEquals(View.VISIBLE, root.findViewById(R.id.filter_layout).getVisibility());
        pickFilter(1); // Mono
        int grey = pixel(shown(R.id.left));
        assertFalse(isRed(grey));
        // Mono must give a grey where red, green and blue agree within 2.
        assertEquals(Color.red(grey), Color.green(grey), 2);
        assertEquals(Color.red(grey), Color.blue(grey), 2);
        // White already has equal channels, so the flip's white quarter still passes as white
        // under Mono.
        assertTrue(isWhite(pixel(shown(R.id.right))));
        pickFilter(0); // None
        // None must bring back the very original bitmap object, not a re-rendered copy, which is
        // why assertSame is used.
        assertSame(fragment.original, shown(R.id.left));
        assertTrue(isRed(pixel(shown(R.id.left))));

        // Mono and None picked at once: Mono's slower render may end last, but None stays on screen
        for (int i = 0; i < 10; i++) {
            // Ten rounds give the race several chances to show.
            pickFilter(1, 0);
            assertSame(fragment.original, shown(R.id.left));
        }
    }

    @Test
    public void frameOverlayCoversThePhotoAndNoneRemovesIt() {
        tap(root.findViewById(R.id.frame));
        // Frame item 3 must give an overlay scaled to the whole mainlayout. Item 0 is None, and
        // either a cleared drawable or a BitmapDrawable with no bitmap is accepted.
        tap(item(R.id.framesimer, 3).itemView.findViewById(R.id.image));
        View mainlayout = root.findViewById(R.id.mainlayout);
        Bitmap overlay = shown(R.id.framemainimage);
        // A positive width keeps the size checks below from passing on two zero sizes.
        assertTrue(mainlayout.getWidth() > 0);
        assertEquals(mainlayout.getWidth(), overlay.getWidth());
        assertEquals(mainlayout.getHeight(), overlay.getHeight());
        tap(item(R.id.framesimer, 0).itemView.findViewById(R.id.image));
        Drawable none = ((ImageView) root.findViewById(R.id.framemainimage)).getDrawable();
        assertTrue(none == null || ((BitmapDrawable) none).getBitmap() == null);
    }

    @Test
    public void stickerTapFromPagerAddsItOverThePhoto() {
        tap(root.findViewById(R.id.sticker));
        assertEquals(View.VISIBLE, root.findViewById(R.id.stickerview).getVisibility());
        // The sticker pager's first page is the first child fragment, and that page's root view is
        // itself the RecyclerView of stickers.
        RecyclerView page = (RecyclerView) fragment.getChildFragmentManager().getFragments().get(0).getView();
        tap(item(page, 0).itemView);
        ViewGroup stickers = root.findViewById(R.id.stickertext);
        // Exactly one child: a single tap must add one sticker view and nothing else.
        assertEquals(1, stickers.getChildCount());
        StickerView1 sticker = (StickerView1) stickers.getChildAt(0);
        // The asset picture is drawn centred in the view; a failed load would leave it empty.
        Bitmap drawn = TestSupport.render(sticker);
        assertNotEquals(0, Color.alpha(drawn.getPixel(drawn.getWidth() / 2, drawn.getHeight() / 2)));
    }

    @Test
    public void textBubbleTakesFontColourSizeAndDialogText() {
        tap(root.findViewById(R.id.text));
        assertEquals(View.VISIBLE, root.findViewById(R.id.contBg).getVisibility());
        ViewGroup stickers = root.findViewById(R.id.stickertext);
        // The bubble is child 0 because nothing else was added to stickertext in this test.
        BubbleTextView bubble = (BubbleTextView) stickers.getChildAt(0);
        // Each change shows on the bubble in edit; the first also needs the new bubble's text
        // colour to show on the white bubble.
        Bitmap last = TestSupport.render(bubble);
        String[] changes = {"font", "colour", "size"};
        // Each pass renders again and compares with the previous rendering, so a change that draws
        // nothing new fails with its own name.
        for (int change = 0; change < 3; change++) {
            if (change == 0) {
                // Font item 3, then colour item 6, then text size progress 12 are the three
                // changes tried.
                tap(item(R.id.rvBgs, 3).itemView);
            } else if (change == 1) {
                tap(item(R.id.colors, 6).itemView);
            } else {
                ((SeekBar) root.findViewById(R.id.textsizeseek)).setProgress(12);
            }
            Bitmap now = TestSupport.render(bubble);
            assertFalse(changes[change] + " left the bubble as it was", now.sameAs(last));
            last = now;
        }
        // One tap on the bubble in edit opens the input dialog once the double-tap time is over.
        long t = SystemClock.uptimeMillis();
        float x = bubble.getWidth() / 2f, y = bubble.getHeight() / 2f;
        // DOWN and UP 50 ms apart at the same point make one tap. Idling the main looper for a
        // second lets the double-tap wait run out so the single-tap path fires.
        bubble.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        bubble.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        EditText input = dialog.findViewById(R.id.bubble_input_text);
        // The dialog opens filled with the bubble's current text.
        assertEquals(bubble.getText(), input.getText().toString());
        input.setText("Hello mirror");
        tap(dialog.findViewById(R.id.bubble_input_done));
        assertFalse(dialog.isShowing());
        assertEquals("Hello mirror", bubble.getText());
    }

    @Test
    public void saveWritesJpegShowsDoneAndShareOpensIt() throws Exception {
        View mainlayout = root.findViewById(R.id.mainlayout);
        // Save is chosen through the options menu, as the user would choose it.
        shadowOf(activity).clickMenuItem(R.id.action_save);
        TestSupport.idle();
        DoneFragment done = (DoneFragment) activity.getCurrentFragment();
        File file = new File(done.path);
        // The JPEG goes in the public Pictures folder under PhotoMirror/Images.
        assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "PhotoMirror/Images"), file.getParentFile());
        try (FileInputStream in = new FileInputStream(file)) {
            // 0xFF 0xD8 is the JPEG start-of-image marker, so this checks the file content and not
            // only its name.
            assertEquals(0xFF, in.read());
            assertEquals(0xD8, in.read());
        }
        Bitmap saved = BitmapFactory.decodeFile(done.path);
        // The saved image is exactly the size of mainlayout, so it is a capture of the edit area.
        assertEquals(mainlayout.getWidth(), saved.getWidth());
        assertEquals(mainlayout.getHeight(), saved.getHeight());
        // Arrangement 0: the photo, then its left-right flip: red at both outer edges.
        int h = saved.getHeight() / 2;
        // Sampling at 1/20 and 19/20 of the width: the photo's left edge is red, and the flip's
        // right edge is red because the flip carries the photo's left edge there.
        assertTrue(isRed(saved.getPixel(saved.getWidth() / 20, h)));
        assertTrue(isRed(saved.getPixel(saved.getWidth() * 19 / 20, h)));
        assertNotNull(((ImageView) done.getView().findViewById(R.id.doneImage)).getDrawable());

        shadowOf(activity).clickMenuItem(R.id.action_share);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(done.path, share.getStringExtra("filenew"));
        // The default is true, so a missing isVideo extra fails the check.
        assertFalse(share.getBooleanExtra("isVideo", true));
    }

    /** Each position: the pane group shown, then each cell of that group (see CELLS): o the photo, v its top-bottom flip, h its left-right flip, - hidden. */
    private static final String[] ARRANGEMENTS = {"1oh--", "1ho--", "1vo--", "1ov--", "1--ov", "1--vo",
            "2ooo------", "2oho------", "2hoh------", "2ovo------", "2---ooovvv", "2---vvvooo",
            "3oooo--------", "3ohoh--------", "3hoho--------", "3ovov--------", "3----oooovvvv", "3----vvvvoooo"};
    /**
     * Cell ids for each group, in the order the ARRANGEMENTS letters follow. An entry has one more
     * character than its row has cells (5/4, 10/9, 13/12); for example "3ohoh--------" shows o on
     * left4, h on middle4, o on right4, h on right41 and hides the other eight.
     */
    private static final int[][] CELLS = {{R.id.left, R.id.right, R.id.top, R.id.bottom},
            {R.id.left3, R.id.middle3, R.id.right3, R.id.top1, R.id.top2, R.id.top3, R.id.bottom1, R.id.bottom2, R.id.bottom3},
            {R.id.left4, R.id.middle4, R.id.right4, R.id.right41, R.id.top41, R.id.top42, R.id.top43, R.id.top44,
                    R.id.bottom411, R.id.bottom42, R.id.bottom43, R.id.bottom44}};
    /**
     * Indexed by an arrangement's first character minus '1'.
     */
    private static final int[] GROUPS = {R.id.mirrorview1, R.id.mirrorview2, R.id.mirrorview3};

    @Test
    public void displayShowsEachOfTheEighteenArrangements() {
        // The loop goes one past the last entry to check that an out-of-range position changes
        // nothing.
        for (int p = 0; p <= 18; p++) {
            fragment.display(p);
            String want = ARRANGEMENTS[Math.min(p, 17)]; // 18 is no arrangement: 17 stays
            // For example, '3' - '1' = 2 selects mirrorview3 and the third CELLS row.
            int group = want.charAt(0) - '1';
            for (int g = 0; g < 3; g++) {
                // Exactly one group is visible; the other two must not be.
                assertEquals("position " + p, g == group, root.findViewById(GROUPS[g]).getVisibility() == View.VISIBLE);
            }
            for (int c = 1; c < want.length(); c++) {
                ImageView cell = root.findViewById(CELLS[group][c - 1]);
                char kind = want.charAt(c);
                assertEquals("position " + p + " cell " + c, kind != '-', cell.getVisibility() == View.VISIBLE);
                if (kind != '-') {
                    // assertSame means display must reuse the fragment's precomputed bitmap and
                    // flips, not fresh copies.
                    Bitmap expected = kind == 'o' ? fragment.bitmap : kind == 'v' ? fragment.verticalFlip : fragment.horizontalFlip;
                    assertSame("position " + p + " cell " + c, expected, ((BitmapDrawable) cell.getDrawable()).getBitmap());
                }
            }
        }
    }

    @Test
    public void resizeFitsTheScreenAndFlipImageMirrors() {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // The target box is the screen width by the screen height less 300.
        int w = metrics.widthPixels, h = metrics.heightPixels - 300;
        // 2w by w scales by 1/2 to w by w/2; w/2 by 2h scales by 1/4 to w/4 by h; w/4 by w/8
        // scales up by 4 to w by w/2, so small images are enlarged too.
        assertSize(w, w / 2, fragment.resize(Bitmap.createBitmap(2 * w, w, Bitmap.Config.ARGB_8888))); // too wide
        assertSize(w / 4, h, fragment.resize(Bitmap.createBitmap(w / 2, 2 * h, Bitmap.Config.ARGB_8888))); // too tall
        assertSize(w, w / 2, fragment.resize(Bitmap.createBitmap(w / 4, w / 8, Bitmap.Config.ARGB_8888))); // enlarged

        // A 3 by 2 white bitmap with one red corner pixel shows where each flip moves it: the
        // vertical flip to (0,1) and the horizontal flip to (2,0).
        Bitmap src = Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888);
        src.eraseColor(Color.WHITE);
        src.setPixel(0, 0, Color.RED);
        Bitmap vertical = fragment.flipImage(src, MirrorFragment.FLIP_VERTICAL);
        Bitmap horizontal = fragment.flipImage(src, MirrorFragment.FLIP_HORIZONTAL);
        assertSize(3, 2, vertical);
        assertEquals(Color.RED, vertical.getPixel(0, 1));
        assertEquals(Color.WHITE, vertical.getPixel(0, 0));
        assertEquals(Color.RED, horizontal.getPixel(2, 0));
        assertEquals(Color.WHITE, horizontal.getPixel(0, 0));
        // The flag value 3 gives null rather than a bitmap.
        assertNull(fragment.flipImage(src, 3));
    }

    @Test
    public void upClosesOnePanelAtATimeThenLeavesTheEditor() {
        tap(root.findViewById(R.id.text)); // a bubble in edit, the text panel open
        // Listed in the order Up closes them; after press number closed, only the panels with a
        // higher index are still visible.
        int[] panels = {R.id.recycler_viewlayout, R.id.framesimer_layout, R.id.filter_layout, R.id.stickerview, R.id.contBg};
        for (int id : panels) {
            // Every panel is forced open so each press has a panel left to close.
            root.findViewById(id).setVisibility(View.VISIBLE);
        }
        for (int closed = 0; closed < panels.length; closed++) {
            shadowOf(activity).clickMenuItem(android.R.id.home);
            TestSupport.idle();
            for (int i = 0; i < panels.length; i++) {
                assertEquals("press " + closed + " panel " + i, i > closed, root.findViewById(panels[i]).getVisibility() == View.VISIBLE);
            }
            // While any panel is open, Up must not leave the editor.
            assertFalse(activity.isFinishing());
        }
        // The sixth press finds no panel open and finishes the activity.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        TestSupport.idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void filterRedrawsTheChosenArrangementFromTheUnfilteredPhoto() throws Exception {
        // Position 4 is "1--ov": the photo in top and its top-bottom flip in bottom, with left and
        // right hidden.
        tap(item(R.id.recycler_view, 4).itemView.findViewById(R.id.frame)); // top and bottom
        tap(root.findViewById(R.id.frame));
        // A frame is applied first, so the filter is picked while a frame is showing.
        tap(item(R.id.framesimer, 2).itemView.findViewById(R.id.image));
        tap(root.findViewById(R.id.filter));
        pickFilter(1); // Mono
        Bitmap mono = fragment.bitmap;
        // Mono must produce a new bitmap and leave original untouched.
        assertNotSame(fragment.original, mono);
        assertEquals(View.VISIBLE, root.findViewById(R.id.top).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.left).getVisibility());
        assertSame(mono, shown(R.id.top));
        assertSame(fragment.verticalFlip, shown(R.id.bottom));
        pickFilter(1); // the same filter again: no new render
        // Picking the current filter again keeps the same bitmap object.
        assertSame(mono, fragment.bitmap);
        pickFilter(3); // Warm renders from the photo, so the red half stays red
        // If Warm were applied to the Mono result, the red would already be grey and this check
        // would fail.
        assertTrue(isRed(pixel(shown(R.id.top))));
    }

    // --- helpers ---

    private void tap(View view) {
        // performClick returns true only when a click listener was called, so tapping a view with
        // no handler fails here.
        assertTrue(view.performClick());
        TestSupport.idle();
    }

    /** Taps filters in a row and waits for the worker threads they start, then for their UI half. */
    private void pickFilter(int... positions) throws InterruptedException {
        // All holders are fetched before any click, so the clicks run back to back with no layout
        // or idling between them, which lets picks race.
        List<View> rows = new ArrayList<>();
        for (int position : positions) {
            rows.add(item(R.id.rvFilter, position).itemView);
        }
        // A snapshot of live threads, so only threads started by these clicks are waited on.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        for (View row : rows) {
            row.performClick();
        }
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // Only new threads with the default "Thread-N" name are joined, each for at most ten
            // seconds.
            if (!before.contains(thread) && thread.getName().startsWith("Thread-")) {
                thread.join(10000);
            }
        }
        // Idling after the joins lets the UI updates the workers posted run.
        TestSupport.idle();
    }

    private RecyclerView.ViewHolder item(int listId, int position) {
        return item((RecyclerView) root.findViewById(listId), position);
    }

    /** Lays the list out wide enough to hold the item, so it has a view holder to tap. */
    private static RecyclerView.ViewHolder item(RecyclerView list, int position) {
        // Scrolling first makes the layout start near the wanted item; without a layout pass
        // findViewHolderForAdapterPosition returns null.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 3000, 1000);
        return list.findViewHolderForAdapterPosition(position);
    }

    private Bitmap shown(int imageId) {
        // Assumes the view shows a BitmapDrawable; any other drawable type throws
        // ClassCastException.
        return ((BitmapDrawable) ((ImageView) root.findViewById(imageId)).getDrawable()).getBitmap();
    }

    /** A pixel in the left quarter: inside the photo's red half, or the white half of its left-right flip. */
    private static int pixel(Bitmap bitmap) {
        return bitmap.getPixel(bitmap.getWidth() / 4, bitmap.getHeight() / 2);
    }

    private static boolean isRed(int c) {
        // Loose bounds: the lit channels above 200 and the others below 60, so small colour shifts
        // still count.
        return Color.red(c) > 200 && Color.green(c) < 60 && Color.blue(c) < 60;
    }

    private static boolean isWhite(int c) {
        return Color.red(c) > 200 && Color.green(c) > 200 && Color.blue(c) > 200;
    }

    private static void assertSize(int width, int height, Bitmap bitmap) {
        // One pixel of slack on each side allows for rounding when scaling.
        assertEquals(width, bitmap.getWidth(), 1);
        assertEquals(height, bitmap.getHeight(), 1);
    }
}
