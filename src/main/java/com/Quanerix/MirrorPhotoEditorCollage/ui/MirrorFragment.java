/*
 * Lays out one photo as a mirror collage and lets the user add filters, frame overlays, stickers
 * and text bubbles on top, then saves the result as an image. The photo path from the arguments is
 * decoded into original and bitmap, and two flipped copies are built from bitmap. display or
 * addframe then hand these three bitmaps to the panes of the chosen arrangement. A filter tap goes
 * from setApplyFilter to applyFilter on a worker thread, then to setImage on the UI thread, which
 * rebuilds the flips and redraws the arrangement stored in pos. Stickers and bubbles are added to
 * stickertext, and at most one of them is in edit mode at a time. saveImage snapshots mainlayout's
 * drawing cache and passes the saved file's path to DoneFragment.
 */
package com.Quanerix.MirrorPhotoEditorCollage.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.Quanerix.MirrorPhotoEditorCollage.R;
import com.Quanerix.MirrorPhotoEditorCollage.adapter.BackgroundAdapter;
import com.Quanerix.MirrorPhotoEditorCollage.adapter.ColorAdapter;
import com.Quanerix.MirrorPhotoEditorCollage.adapter.SampleFragmentPagerAdapter;
import com.Quanerix.MirrorPhotoEditorCollage.adapter.TextAdapter;
import com.Quanerix.MirrorPhotoEditorCollage.baseclass.BaseActivity;
import com.Quanerix.MirrorPhotoEditorCollage.component.BubbleInputDialog;
import com.Quanerix.MirrorPhotoEditorCollage.component.BubbleTextView;
import com.Quanerix.MirrorPhotoEditorCollage.component.StickerView1;
import com.Quanerix.MirrorPhotoEditorCollage.utility.AppUtilityMethods;
import com.Quanerix.MirrorPhotoEditorCollage.utility.ICallBack;
import com.Quanerix.MirrorPhotoEditorCollage.utility.ImageUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import ly.img.android.sdk.configuration.AbstractConfig;
import ly.img.android.sdk.configuration.PhotoEditorSdkConfig;
import ly.img.android.sdk.filter.LutColorFilter;
import ly.img.android.ui.adapter.DataSourceListAdapter;
import ly.img.android.ui.adapter.FilterAdapter;
import ly.img.android.ui.utilities.ImageUtility;

/**
 * Expects arguments holding a string list under SELECTED_IMAGE whose first entry is the photo
 * path. The host activity is cast to BaseActivity and MainActivity, and its application to App.
 */
public class MirrorFragment extends Fragment {
    /**
     * flipImage recognises only these two values. Any other type makes it return null.
     */
    public static final int FLIP_VERTICAL = 1;
    public static final int FLIP_HORIZONTAL = 2;
    /**
     * original keeps the decoded photo unfiltered, and every filter renders from it, so filters
     * replace each other instead of stacking. bitmap is the current filtered result, verticalFlip
     * its top-bottom flip and horizontalFlip its left-right flip. The two flips are rebuilt
     * whenever bitmap changes. Before any filter, and after a non-LUT filter, bitmap and original
     * are the same object.
     */
    Bitmap bitmap, original, verticalFlip, horizontalFlip;
    /**
     * Set from the first entry of the SELECTED_IMAGE argument list, and read only when the photo
     * is decoded in onViewCreated.
     */
    String path;
    private HorizontalAdapter horizontalAdapter, horizontalAdapter1, framesadatptor;
    private RecyclerView horizontal_recycler_view, framesimer, frame3d;
    /**
     * typepostion indexes App.typeface, and 0 means the default typeface, passed as null.
     * colorPosition indexes App.textColors. The text adapters update both, and addBubble reads
     * them to style each new bubble. frameposition starts at 15 and changes only when a non-zero
     * frame is picked.
     */
    int frameposition = 15, typepostion = 0, colorPosition = 0;
    /**
     * Font size shared by the seek bar, the current bubble and every bubble created later. It is
     * also the seek bar's starting progress.
     */
    int mFontSize = 30;
    /**
     * Eighteen thumbnails, one for each position that display handles (0 to 17). BackgroundAdapter
     * passes the tapped index straight to display, so the order here must match display's
     * branches.
     */
    private int[] mirrori = {R.mipmap.model1, R.mipmap.model2, R.mipmap.model3, R.mipmap.model4, R.mipmap.model5, R.mipmap.model6, R.mipmap.model7, R.mipmap.model8, R.mipmap.model9, R.mipmap.model10, R.mipmap.model11, R.mipmap.model12, R.mipmap.model13, R.mipmap.model14, R.mipmap.model15, R.mipmap.model16, R.mipmap.model17, R.mipmap.model18};
    /**
     * Full-size frames indexed by the frame picker's position. For n from 1 up, entry n is frame
     * n. Entry 0 is never decoded because addSimpleFrame clears the overlay at position 0.
     */
    private int[] framebig = {R.drawable.frame1, R.drawable.frame1, R.drawable.frame2, R.drawable.frame3, R.drawable.frame4, R.drawable.frame5, R.drawable.frame6, R.drawable.frame7, R.drawable.frame8, R.drawable.frame9, R.drawable.frame10, R.drawable.frame11, R.drawable.frame12, R.drawable.frame13, R.drawable.frame14, R.drawable.frame15, R.drawable.frame16, R.drawable.frame17, R.drawable.frame18, R.drawable.frame19, R.drawable.frame20, R.drawable.frame21, R.drawable.frame22, R.drawable.frame23, R.drawable.frame24, R.drawable.frame25, R.drawable.frame26, R.drawable.frame27, R.drawable.frame28, R.drawable.frame29, R.drawable.frame30};
    /**
     * Thumbnails for the frame picker. Position 0 is the "none" choice, and every other position
     * also indexes framebig, so the two arrays must keep the same length and order.
     */
    private int[] framelow = {R.drawable.selector_ic_none, R.drawable.frame1, R.drawable.frame2, R.drawable.frame3, R.drawable.frame4, R.drawable.frame5, R.drawable.frame6, R.drawable.frame7, R.drawable.frame8, R.drawable.frame9, R.drawable.frame10, R.drawable.frame11, R.drawable.frame12, R.drawable.frame13, R.drawable.frame14, R.drawable.frame15, R.drawable.frame16, R.drawable.frame17, R.drawable.frame18, R.drawable.frame19, R.drawable.frame20, R.drawable.frame21, R.drawable.frame22, R.drawable.frame23, R.drawable.frame24, R.drawable.frame25, R.drawable.frame26, R.drawable.frame27, R.drawable.frame28, R.drawable.frame29, R.drawable.frame30};
    LinearLayoutManager framelayout, mirrortype;
    /**
     * check records the open tool (1 mirror, 3 filter, 4 sticker, 5 frame, 6 text) and decides
     * what a tap in HorizontalAdapter does. click picks what setImage redraws after a filter: 1
     * the mirror arrangement, 2 the framed one. pos is the arrangement last picked and is
     * reused by that redraw. layoutheight and layoutwidth stay 0 until the first layout pass of
     * mainlayout.
     */
    int check = 1, pos, click = 1, scrheight, scrwidth, layoutheight, layoutwidth, newh, neww;
    /**
     * left, right, top and bottom sit in the two-pane mirrorview1. The names ending in 3 and 1 to
     * 3 sit in the three-pane mirrorview2. The names ending in 4 and 41 to 44 sit in the four-pane
     * mirrorview3. framemainimage holds the frame overlay and also receives touches that end
     * editing.
     */
    ImageView left, right, top, bottom, left3, middle3, right3, top1, top2, top3, bottom1, bottom2, bottom3, left4, right4, middle4, right41, top41, top42, top43, top44, bottom411, bottom42, bottom43, bottom44, framemainimage, frameimage, back;
    RecyclerView rvFilter;
    @BindView(R.id.rvBgs)
    RecyclerView rvBgs;


    @BindView(R.id.viewpager)
    ViewPager viewpager;
    @BindView(R.id.sliding_tabs)

    TabLayout sliding_tabs;
    /**
     * Container that every sticker and bubble is added to, each with match-parent layout params.
     */
    RelativeLayout stickertext;
    View mirrorview1, mirrorview2, mirrorview3;
    @BindView(R.id.filter_layout)
    LinearLayout filter_layout;
    @BindView(R.id.recycler_viewlayout)
    LinearLayout recycler_viewlayout;
    @BindView(R.id.framesimer_layout)
    LinearLayout framesimer_layout;

    @BindView(R.id.stickerview)
    LinearLayout stickerview;
    @BindView(R.id.contBg)
    LinearLayout textlayout;
    /**
     * The mirror area. Its size is recorded once after the first layout, and its drawing cache
     * becomes the saved image.
     */
    RelativeLayout mainlayout;

    @BindView(R.id.colors)
    RecyclerView colors;

    @BindView(R.id.recycler_cancel)
    ImageView recycler_cancel;

    @BindView(R.id.framesimer_cancel)
    ImageView framesimer_cancel;

    @BindView(R.id.filter_cancel)
    ImageView filter_cancel;

    @BindView(R.id.textsizeseek)
    SeekBar textsizeseek;


    private View mAddSticker, mAddBubble;
    /**
     * Both lists hold items in the order they were added, and onTop moves an item to the end. Each
     * add method makes the new item current, so whenever a list is non-empty, its matching current
     * field below is non-null.
     */
    private ArrayList<View> mStickerViews, mViews;
    private BubbleInputDialog mBubbleInputDialog;
    private BubbleTextView mCurrentEditTextView;
    private StickerView1 mCurrentView;
    @BindView(R.id.text_cancel)
    ImageView text_cancel;

    private TextAdapter bgAdapter;
    private ColorAdapter colorAdapter;
    private FilterAdapter filterAdapter;
    private ArrayList<AbstractConfig.ImageFilterInterface> filters;
    /**
     * The LUT filter currently picked, or null when the picked entry is not a LutColorFilter. The
     * worker thread and the UI thread both compare against it to tell whether a finished render is
     * still wanted.
     */
    private LutColorFilter imageFilter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        scrheight = displayMetrics.heightPixels;
        scrwidth = displayMetrics.widthPixels;


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((BaseActivity) getActivity()).getSupportActionBar().show();
        ((BaseActivity) getActivity()).getSupportActionBar().setTitle("Mirror");
        ((BaseActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((BaseActivity) getActivity()).showMenuDone(true);
        ((BaseActivity) getActivity()).showMenuHome(false);
        ((MainActivity) getActivity()).showAdView();

        ((BaseActivity) getActivity()).setSaveButton(true);

        View view = inflater.inflate(R.layout.mirror_fragment, container, false);
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Typeface choices scroll horizontally, and text colours are laid out in a grid five
        // columns wide.
        rvBgs.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        colors.setLayoutManager(new GridLayoutManager(getActivity(), 5));
        framesimer = view.findViewById(R.id.framesimer);
        framemainimage = view.findViewById(R.id.framemainimage);
        stickertext = view.findViewById(R.id.stickertext);
        frameimage = view.findViewById(R.id.frameimage);
        rvFilter = view.findViewById(R.id.rvFilter);
        mirrorview1 = view.findViewById(R.id.mirrorview1);
        mirrorview2 = view.findViewById(R.id.mirrorview2);
        mirrorview3 = view.findViewById(R.id.mirrorview3);
        horizontal_recycler_view = view.findViewById(R.id.recycler_view);
        left = view.findViewById(R.id.left);
        right = view.findViewById(R.id.right);
        top = view.findViewById(R.id.top);
        bottom = view.findViewById(R.id.bottom);

        left3 = view.findViewById(R.id.left3);
        middle3 = view.findViewById(R.id.middle3);
        right3 = view.findViewById(R.id.right3);
        top1 = view.findViewById(R.id.top1);
        top2 = view.findViewById(R.id.top2);
        top3 = view.findViewById(R.id.top3);
        bottom1 = view.findViewById(R.id.bottom1);
        bottom2 = view.findViewById(R.id.bottom2);
        bottom3 = view.findViewById(R.id.bottom3);

        left4 = view.findViewById(R.id.left4);
        middle4 = view.findViewById(R.id.middle4);
        right4 = view.findViewById(R.id.right4);
        right41 = view.findViewById(R.id.right41);

        top41 = view.findViewById(R.id.top41);
        top42 = view.findViewById(R.id.top42);
        top43 = view.findViewById(R.id.top43);
        top44 = view.findViewById(R.id.top44);
        bottom411 = view.findViewById(R.id.bottom411);
        bottom42 = view.findViewById(R.id.bottom42);
        bottom43 = view.findViewById(R.id.bottom43);
        bottom44 = view.findViewById(R.id.bottom44);

        viewpager.setAdapter(new SampleFragmentPagerAdapter(getChildFragmentManager(), getActivity()));

        new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        sliding_tabs.setupWithViewPager(viewpager);
        // getTabAt is dereferenced before the null check, so the pager adapter must supply at
        // least eight pages and App.drawablearray at least eight icons, or a NullPointerException
        // is thrown.
        for (int i = 0; i < 8; i++) {
            sliding_tabs.getTabAt(i).setIcon(((App) getActivity().getApplication()).drawablearray.get(i));
            TabLayout.Tab tab = sliding_tabs.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(R.layout.tabl);
            }
        }


        mViews = new ArrayList<>();
        mStickerViews = new ArrayList<>();
        mBubbleInputDialog = new BubbleInputDialog(getActivity());

        // One dialog is shared by every bubble. BubbleTextView.onClick points it at the tapped
        // bubble, and on completion the entered text is set on whichever view the dialog reports.
        mBubbleInputDialog.setCompleteCallBack(new BubbleInputDialog.CompleteCallBack() {
            @Override
            public void onComplete(View bubbleTextView, String text) {
                ((BubbleTextView) bubbleTextView).setText(text);
            }
        });


        rvFilter.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        horizontalAdapter = new HorizontalAdapter(mirrori, getActivity());
        mirrortype = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        horizontal_recycler_view.setLayoutManager(mirrortype);
        // A mirror tap hides the frame image and restores mainlayout, centred, to the size
        // measured at its first layout. It then stores the position in pos for later filter
        // redraws and draws that arrangement. For example, tapping thumbnail 10 sets pos to 10 and
        // shows the photo in a row of three above a row of three top-bottom flips. A tap before
        // the first layout would set the size to 0 by 0.
        BackgroundAdapter background = new BackgroundAdapter(getActivity(), mirrori, new ICallBack() {
            @Override
            public void onComplete(Object object, int position) {
                frameimage.setVisibility(View.GONE);
                RelativeLayout.LayoutParams parmas = (RelativeLayout.LayoutParams) mainlayout.getLayoutParams();
                parmas.height = layoutheight;
                parmas.width = layoutwidth;
                parmas.addRule(RelativeLayout.CENTER_IN_PARENT);
                mainlayout.setLayoutParams(parmas);
                mainlayout.requestLayout();
                pos = position;
                display(position);
            }
        }, getResources().getDimension(R.dimen.dp60));
        horizontal_recycler_view.setAdapter(background);


        framesadatptor = new HorizontalAdapter(framelow, getActivity());
        framelayout = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        framesimer.setLayoutManager(framelayout);
        framesimer.setAdapter(framesadatptor);


        mainlayout = view.findViewById(R.id.mainlayout);

        // Touching the frame overlay takes the current sticker and the current bubble out of edit
        // mode and closes the text panel. Returning false leaves the touch unconsumed, so the
        // view's own touch handling still runs.
        framemainimage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mStickerViews != null && mStickerViews.size() > 0) {
                    mCurrentView.setInEdit(false);

                }
                if (mViews != null && mViews.size() > 0) {
                    mCurrentEditTextView.setInEdit(false);
                }

                if (textlayout.getVisibility() == View.VISIBLE) {
                    textlayout.setVisibility(View.GONE);

                }
                return false;
            }
        });

        TextView mirror = view.findViewById(R.id.mirror);
        TextView filter = view.findViewById(R.id.filter);
        TextView sticker = view.findViewById(R.id.sticker);
        TextView frame = view.findViewById(R.id.frame);
        TextView text = view.findViewById(R.id.text);

        // Each tool button records its tool in check, clears the selection and shows only its own
        // panel. The mirror button also resets click to 1, so later filter redraws go through
        // display.
        mirror.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                check = 1;
                click = 1;
                removeSelection();
                recycler_viewlayout.setVisibility(View.VISIBLE);
                framesimer_layout.setVisibility(View.GONE);
                filter_layout.setVisibility(View.GONE);
                stickerview.setVisibility(View.GONE);
                textlayout.setVisibility(View.GONE);
            }
        });

        filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                check = 3;
                removeSelection();
                recycler_viewlayout.setVisibility(View.GONE);
                filter_layout.setVisibility(View.VISIBLE);
                framesimer_layout.setVisibility(View.GONE);
                stickerview.setVisibility(View.GONE);
                textlayout.setVisibility(View.GONE);

            }
        });

        sticker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                check = 4;
                removeSelection();
                framesimer_layout.setVisibility(View.GONE);
                filter_layout.setVisibility(View.GONE);
                recycler_viewlayout.setVisibility(View.GONE);
                stickerview.setVisibility(View.VISIBLE);
                textlayout.setVisibility(View.GONE);
            }
        });

        frame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                check = 5;
                removeSelection();
                framesimer_layout.setVisibility(View.VISIBLE);
                filter_layout.setVisibility(View.GONE);
                recycler_viewlayout.setVisibility(View.GONE);
                stickerview.setVisibility(View.GONE);
                textlayout.setVisibility(View.GONE);
            }
        });
        // Each tap on the text tool creates a new bubble before the text panel is shown.
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                check = 6;
                removeSelection();
                addBubble();
                framesimer_layout.setVisibility(View.GONE);
                filter_layout.setVisibility(View.GONE);
                recycler_viewlayout.setVisibility(View.GONE);
                stickerview.setVisibility(View.GONE);
                textlayout.setVisibility(View.VISIBLE);
            }
        });


        // Requires arguments to be set and the list to hold at least one path.
        path = getArguments().getStringArrayList("SELECTED_IMAGE").get(0);
        // Both bounds are the screen width. original and bitmap start as the same object.
        original = bitmap = ImageUtility.getInstance().checkExifAndManageRotation(path, scrwidth, scrwidth);
        // The first screen matches display position 0, with bitmap on the left and horizontalFlip
        // on the right. pos also starts at 0, so a filter applied before any mirror pick redraws
        // this same arrangement.
        verticalFlip = flipImage(bitmap, FLIP_VERTICAL);
        horizontalFlip = flipImage(bitmap, FLIP_HORIZONTAL);
        left.setVisibility(View.VISIBLE);
        right.setVisibility(View.VISIBLE);
        top.setVisibility(View.GONE);
        bottom.setVisibility(View.GONE);
        left.setImageBitmap(bitmap);
        right.setImageBitmap(horizontalFlip);


        mainlayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {


            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onGlobalLayout() {

                // The listener removes itself on its first call, so the size is taken only once.
                // Later layout changes, including the resize done by a mirror tap, leave
                // layoutheight and layoutwidth unchanged. The RequiresApi level matches
                // removeOnGlobalLayoutListener, which was added in that API level.
                mainlayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // runs once after layout, to remember the measured size of the mirror area
                layoutheight = mainlayout.getHeight();
                layoutwidth = mainlayout.getWidth();

            }
        });

        filters = PhotoEditorSdkConfig.getFilterConfig();
        // Every filter tap, LUT or not, goes through setApplyFilter, which decides whether a
        // render is needed.
        filterAdapter = new FilterAdapter(getActivity(), filters, new DataSourceListAdapter.OnItemClickListener<AbstractConfig.ImageFilterInterface>() {
            @Override
            public void onItemClick(AbstractConfig.ImageFilterInterface entity) {
                setApplyFilter(entity);
            }
        });
        rvFilter.setAdapter(filterAdapter);


        // All four cancel buttons share onBackPressed, so a cancel closes whichever panel is open
        // rather than leaving the screen.
        recycler_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        framesimer_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        filter_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        text_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        setBgList();
    }

    /**
     * Wires the text controls. Seek bar progress becomes the font size of the current bubble and
     * of future bubbles. The typeface adapter is built once and attached only if rvBgs does not
     * already hold it. The colour adapter is rebuilt on every call.
     */
    public void setBgList() {
        textsizeseek.setProgress(mFontSize);
        textsizeseek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mFontSize = progress;
                if (mCurrentEditTextView != null) {
                    mCurrentEditTextView.setFontSize(mFontSize);
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        if (bgAdapter == null) {
            bgAdapter = new TextAdapter(getActivity(), ((App) getActivity().getApplication()).typeface, new ICallBack() {
                @Override
                public void onComplete(Object object, int position) {
                    typepostion = position;
                    // Position 0 sets a null typeface, which gives the default. Other positions
                    // read App.typeface at the same index, so this fragment never reads entry 0 of
                    // that list.
                    if (position == 0) {
                        if (mCurrentEditTextView != null) {
                            mCurrentEditTextView.setTypeface(null);

                        }
                    } else {

                        if (mCurrentEditTextView != null) {
                            mCurrentEditTextView.setTypeface(((App) getActivity().getApplication()).typeface.get(position));

                        }
                    }
                }
            });
        }

        if (rvBgs.getAdapter() != bgAdapter) {
            rvBgs.setAdapter(bgAdapter);
        }
        // Colour positions index App.textColors, which holds colour resource ids read through
        // getColor.
        colorAdapter = new ColorAdapter(getActivity(), new ICallBack() {
            @Override
            public void onComplete(Object object, int position) {
                colorPosition = position;
                if (mCurrentEditTextView != null) {
                    mCurrentEditTextView.setTextColor(getResources().getColor(((App) getActivity().getApplication()).textColors[colorPosition]));
                }
            }
        });
        colors.setAdapter(colorAdapter);
    }

    private void setApplyFilter(AbstractConfig.ImageFilterInterface entity) {
        // A render starts only when the tapped entity differs from imageFilter. For example,
        // tapping LUT A twice starts one render, and then tapping LUT B starts another. When
        // imageFilter is null the test always passes, so each tap on a non-LUT entry starts a
        // thread that puts original back. Each render runs on its own new thread, so several can
        // overlap.
        if (imageFilter == null || imageFilter != entity) {
            if (entity instanceof LutColorFilter) {
                imageFilter = (LutColorFilter) entity;
            } else {
                imageFilter = null;
            }
            Thread filterThread = new Thread(applyFilter);
            filterThread.start();
        }
    }

    /**
     * Framed two-pane arrangement. Even positions put the original left and the left-right flip
     * right; odd positions swap them. For example, pos 3 shows horizontalFlip left and bitmap right.
     */
    void addframe(int pos) {
        frameimage.setVisibility(View.VISIBLE);
        mirrorview1.setVisibility(View.VISIBLE);
        mirrorview2.setVisibility(View.GONE);
        mirrorview3.setVisibility(View.GONE);
        left.setVisibility(View.VISIBLE);
        right.setVisibility(View.VISIBLE);
        top.setVisibility(View.GONE);
        bottom.setVisibility(View.GONE);

        if (pos % 2 == 0) {
            left.setImageBitmap(bitmap);
            right.setImageBitmap(horizontalFlip);
        } else {
            left.setImageBitmap(horizontalFlip);
            right.setImageBitmap(bitmap);
        }
    }


    void addSimpleFrame(int pos) {
        // Position 0 clears the overlay and leaves frameposition unchanged.
        if (pos == 0) {
            framemainimage.setImageBitmap(null);
        } else {
            frameposition = pos;
            // The frame is decoded and scaled to the screen by resize, then scaled again to
            // exactly the mirror area's measured size, so the final dimensions always come from
            // layoutwidth and layoutheight. Both must be non-zero, because
            // Bitmap.createScaledBitmap throws IllegalArgumentException for a zero width or
            // height, so this must run after mainlayout's first layout.
            Bitmap bm = BitmapFactory.decodeResource(getResources(), framebig[pos]);
            Bitmap resizedbitmap = resize(bm);
            RelativeLayout.LayoutParams parmas = (RelativeLayout.LayoutParams) framemainimage.getLayoutParams();
            parmas.height = layoutheight;
            parmas.width = layoutwidth;
            framemainimage.setLayoutParams(parmas);
            Bitmap resized = Bitmap.createScaledBitmap(resizedbitmap, layoutwidth, layoutheight, true);
            framemainimage.setImageBitmap(resized);
            framemainimage.requestLayout();
        }
    }

    /**
     * Fits a bitmap to the screen width, or to the screen height less 300 pixels, keeping its
     * aspect ratio. With a 1080 by 1920 screen the height cap is 1620. A 2000 by 1000 bitmap is
     * wider than the screen and becomes 1080 by 540. A 500 by 1800 bitmap is taller than the cap
     * and becomes 450 by 1620. A 400 by 300 bitmap fits, so it is enlarged to the screen width and
     * becomes 1080 by 810.
     */
    public Bitmap resize(Bitmap bitmap) {

        int wdh = bitmap.getWidth();

        int hht = bitmap.getHeight();

        DisplayMetrics displaymetrics = new DisplayMetrics();

        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

        int newScreenWidth = displaymetrics.widthPixels;

        int newScreenHeight = displaymetrics.heightPixels - 300;


        float aspectratio1 = wdh / (float) hht;

        float aspectratio2 = hht / (float) wdh;

        if (wdh > newScreenWidth) {

            wdh = newScreenWidth;

            hht = (int) (wdh * aspectratio2);

        } else if (hht > newScreenHeight) {

            hht = newScreenHeight;

            wdh = (int) (hht * aspectratio1);

        } else {

            wdh = newScreenWidth;

            hht = (int) (wdh * aspectratio2);

        }
        return Bitmap.createScaledBitmap(bitmap, wdh, hht, false);

    }

    /**
     * A scale of -1 on one axis mirrors the image along that axis, so with FLIP_HORIZONTAL the
     * pixel at x moves to width - 1 - x. Bitmap.createBitmap applies the matrix to the whole
     * source and returns a bitmap of the same size, filtered.
     */
    public Bitmap flipImage(Bitmap src, int type) {
        Matrix matrix = new Matrix();
        // if vertical
        if (type == FLIP_VERTICAL) {
            matrix.preScale(1.0f, -1.0f);
        }
        // if horizonal
        else if (type == FLIP_HORIZONTAL) {
            matrix.preScale(-1.0f, 1.0f);
        } else {
            return null;
        }

        return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);

    }


    static int position1;

    /**
     * Shows one of eighteen arrangements. Positions 0-5 use the two-pane mirrorview1 (0-3 side by
     * side, 4-5 stacked). Positions 6-11 use the three-pane mirrorview2 (6-9 one row of three,
     * 10-11 two rows of three). Positions 12-17 use the four-pane mirrorview3 (12-15 one row of
     * four, 16-17 two rows of four). bitmap is the photo, verticalFlip its top-bottom flip and
     * horizontalFlip its left-right flip. Any other position changes nothing.
     */
    void display(int pos) {
        // Every branch sets the visibility of all three containers and of every pane in the
        // container it uses, so the result never depends on the arrangement shown before.
        if (pos == 0) {
            mirrorview1.setVisibility(View.VISIBLE);
            mirrorview2.setVisibility(View.GONE);
            mirrorview3.setVisibility(View.GONE);
            left.setVisibility(View.VISIBLE);
            right.setVisibility(View.VISIBLE);
            top.setVisibility(View.GONE);
            bottom.setVisibility(View.GONE);
            left.setImageBitmap(bitmap);
            right.setImageBitmap(horizontalFlip);


        } else if (pos == 1) {
            mirrorview1.setVisibility(View.VISIBLE);
            mirrorview2.setVisibility(View.GONE);
            mirrorview3.setVisibility(View.GONE);
            left.setVisibility(View.VISIBLE);
            right.setVisibility(View.VISIBLE);
            top.setVisibility(View.GONE);
            bottom.setVisibility(View.GONE);
            left.setImageBitmap(horizontalFlip);
            right.setImageBitmap(bitmap);


        } else if (pos == 2) {
            mirrorview1.setVisibility(View.VISIBLE);
            mirrorview2.setVisibility(View.GONE);
            mirrorview3.setVisibility(View.GONE);
            left.setVisibility(View.VISIBLE);
            right.setVisibility(View.VISIBLE);
            top.setVisibility(View.GONE);
            bottom.setVisibility(View.GONE);
            left.setImageBitmap(verticalFlip);
            right.setImageBitmap(bitmap);


        } else if (pos == 3) {
            mirrorview1.setVisibility(View.VISIBLE);
            mirrorview2.setVisibility(View.GONE);
            mirrorview3.setVisibility(View.GONE);
            left.setVisibility(View.VISIBLE);
            right.setVisibility(View.VISIBLE);
            top.setVisibility(View.GONE);
            bottom.setVisibility(View.GONE);
            left.setImageBitmap(bitmap);
            right.setImageBitmap(verticalFlip);


        } else if (pos == 4) {
            mirrorview1.setVisibility(View.VISIBLE);
            mirrorview2.setVisibility(View.GONE);
            mirrorview3.setVisibility(View.GONE);
            top.setVisibility(View.VISIBLE);
            bottom.setVisibility(View.VISIBLE);
            left.setVisibility(View.GONE);
            right.setVisibility(View.GONE);
            top.setImageBitmap(bitmap);
            bottom.setImageBitmap(verticalFlip);


        } else if (pos == 5) {
            mirrorview1.setVisibility(View.VISIBLE);
            mirrorview2.setVisibility(View.GONE);
            mirrorview3.setVisibility(View.GONE);
            top.setVisibility(View.VISIBLE);
            bottom.setVisibility(View.VISIBLE);
            left.setVisibility(View.GONE);
            right.setVisibility(View.GONE);
            top.setImageBitmap(verticalFlip);
            bottom.setImageBitmap(bitmap);


        } else if (pos == 6) {
            mirrorview1.setVisibility(View.GONE);
            mirrorview2.setVisibility(View.VISIBLE);
            mirrorview3.setVisibility(View.GONE);
            // Unlike the four-pane cases, the unused panes here are made INVISIBLE rather than
            // GONE, and an INVISIBLE view still keeps its space in the layout.
            top1.setVisibility(View.INVISIBLE);
            top2.setVisibility(View.INVISIBLE);
            top3.setVisibility(View.INVISIBLE);
            bottom1.setVisibility(View.INVISIBLE);
            bottom2.setVisibility(View.INVISIBLE);
            bottom3.setVisibility(View.INVISIBLE);
            left3.setVisibility(View.VISIBLE);
            right3.setVisibility(View.VISIBLE);
            middle3.setVisibility(View.VISIBLE);
            left3.setImageBitmap(bitmap);
            middle3.setImageBitmap(bitmap);
            right3.setImageBitmap(bitmap);

        } else if (pos == 7) {

            mirrorview1.setVisibility(View.GONE);
            mirrorview2.setVisibility(View.VISIBLE);
            mirrorview3.setVisibility(View.GONE);
            top1.setVisibility(View.INVISIBLE);
            top2.setVisibility(View.INVISIBLE);
            top3.setVisibility(View.INVISIBLE);
            bottom1.setVisibility(View.INVISIBLE);
            bottom2.setVisibility(View.INVISIBLE);
            bottom3.setVisibility(View.INVISIBLE);
            left3.setVisibility(View.VISIBLE);
            right3.setVisibility(View.VISIBLE);
            middle3.setVisibility(View.VISIBLE);
            left3.setImageBitmap(bitmap);
            middle3.setImageBitmap(horizontalFlip);
            right3.setImageBitmap(bitmap);

        } else if (pos == 8) {

            mirrorview1.setVisibility(View.GONE);
            mirrorview2.setVisibility(View.VISIBLE);
            mirrorview3.setVisibility(View.GONE);
            top1.setVisibility(View.INVISIBLE);
            top2.setVisibility(View.INVISIBLE);
            top3.setVisibility(View.INVISIBLE);
            bottom1.setVisibility(View.INVISIBLE);
            bottom2.setVisibility(View.INVISIBLE);
            bottom3.setVisibility(View.INVISIBLE);
            left3.setVisibility(View.VISIBLE);
            right3.setVisibility(View.VISIBLE);
            middle3.setVisibility(View.VISIBLE);
            left3.setImageBitmap(horizontalFlip);
            middle3.setImageBitmap(bitmap);
            right3.setImageBitmap(horizontalFlip);

        } else if (pos == 9) {

            mirrorview1.setVisibility(View.GONE);
            mirrorview2.setVisibility(View.VISIBLE);
            mirrorview3.setVisibility(View.GONE);
            top1.setVisibility(View.INVISIBLE);
            top2.setVisibility(View.INVISIBLE);
            top3.setVisibility(View.INVISIBLE);
            bottom1.setVisibility(View.INVISIBLE);
            bottom2.setVisibility(View.INVISIBLE);
            bottom3.setVisibility(View.INVISIBLE);
            left3.setVisibility(View.VISIBLE);
            right3.setVisibility(View.VISIBLE);
            middle3.setVisibility(View.VISIBLE);
            left3.setImageBitmap(bitmap);
            middle3.setImageBitmap(verticalFlip);
            right3.setImageBitmap(bitmap);

        } else if (pos == 10) {

            mirrorview1.setVisibility(View.GONE);
            mirrorview2.setVisibility(View.VISIBLE);
            mirrorview3.setVisibility(View.GONE);
            top1.setVisibility(View.VISIBLE);
            top2.setVisibility(View.VISIBLE);
            top3.setVisibility(View.VISIBLE);
            bottom1.setVisibility(View.VISIBLE);
            bottom2.setVisibility(View.VISIBLE);
            bottom3.setVisibility(View.VISIBLE);
            left3.setVisibility(View.INVISIBLE);
            right3.setVisibility(View.INVISIBLE);
            middle3.setVisibility(View.INVISIBLE);
            // The two-row cases stack a row of bitmap over a row of verticalFlip. Position 11
            // swaps the rows, so the flipped row is on top.
            top1.setImageBitmap(bitmap);
            top2.setImageBitmap(bitmap);
            top3.setImageBitmap(bitmap);
            bottom1.setImageBitmap(verticalFlip);
            bottom2.setImageBitmap(verticalFlip);
            bottom3.setImageBitmap(verticalFlip);

        } else if (pos == 11) {

            mirrorview1.setVisibility(View.GONE);
            mirrorview2.setVisibility(View.VISIBLE);
            mirrorview3.setVisibility(View.GONE);
            top1.setVisibility(View.VISIBLE);
            top2.setVisibility(View.VISIBLE);
            top3.setVisibility(View.VISIBLE);
            bottom1.setVisibility(View.VISIBLE);
            bottom2.setVisibility(View.VISIBLE);
            bottom3.setVisibility(View.VISIBLE);
            left3.setVisibility(View.INVISIBLE);
            right3.setVisibility(View.INVISIBLE);
            middle3.setVisibility(View.INVISIBLE);
            bottom1.setImageBitmap(bitmap);
            bottom2.setImageBitmap(bitmap);
            bottom3.setImageBitmap(bitmap);
            top1.setImageBitmap(verticalFlip);
            top2.setImageBitmap(verticalFlip);
            top3.setImageBitmap(verticalFlip);

        } else if (pos == 12) {

            mirrorview1.setVisibility(View.GONE);
            mirrorview2.setVisibility(View.GONE);
            mirrorview3.setVisibility(View.VISIBLE);
            top41.setVisibility(View.GONE);
            top42.setVisibility(View.GONE);
            top43.setVisibility(View.GONE);
            top44.setVisibility(View.GONE);
            bottom411.setVisibility(View.GONE);
            bottom42.setVisibility(View.GONE);
            bottom43.setVisibility(View.GONE);
            bottom44.setVisibility(View.GONE);
            left4.setVisibility(View.VISIBLE);
            right4.setVisibility(View.VISIBLE);
            middle4.setVisibility(View.VISIBLE);
            right41.setVisibility(View.VISIBLE);
            left4.setImageBitmap(bitmap);
            middle4.setImageBitmap(bitmap);
            right4.setImageBitmap(bitmap);
            right41.setImageBitmap(bitmap);

        } else if (pos == 13) {

            mirrorview1.setVisibility(View.GONE);
            mirrorview2.setVisibility(View.GONE);
            mirrorview3.setVisibility(View.VISIBLE);
            top41.setVisibility(View.GONE);
            top42.setVisibility(View.GONE);
            top43.setVisibility(View.GONE);
            top44.setVisibility(View.GONE);
            bottom411.setVisibility(View.GONE);
            bottom42.setVisibility(View.GONE);
            bottom43.setVisibility(View.GONE);
            bottom44.setVisibility(View.GONE);
            left4.setVisibility(View.VISIBLE);
            right4.setVisibility(View.VISIBLE);
            middle4.setVisibility(View.VISIBLE);
            right41.setVisibility(View.VISIBLE);
            left4.setImageBitmap(bitmap);
            middle4.setImageBitmap(horizontalFlip);
            right4.setImageBitmap(bitmap);
            right41.setImageBitmap(horizontalFlip);

        } else if (pos == 14) {

            mirrorview1.setVisibility(View.GONE);
            mirrorview2.setVisibility(View.GONE);
            mirrorview3.setVisibility(View.VISIBLE);
            top41.setVisibility(View.GONE);
            top42.setVisibility(View.GONE);
            top43.setVisibility(View.GONE);
            top44.setVisibility(View.GONE);
            bottom411.setVisibility(View.GONE);
            bottom42.setVisibility(View.GONE);
            bottom43.setVisibility(View.GONE);
            bottom44.setVisibility(View.GONE);
            left4.setVisibility(View.VISIBLE);
            right4.setVisibility(View.VISIBLE);
            middle4.setVisibility(View.VISIBLE);
            right41.setVisibility(View.VISIBLE);
            left4.setImageBitmap(horizontalFlip);
            middle4.setImageBitmap(bitmap);
            right4.setImageBitmap(horizontalFlip);
            right41.setImageBitmap(bitmap);

        } else if (pos == 15) {

            mirrorview1.setVisibility(View.GONE);
            mirrorview2.setVisibility(View.GONE);
            mirrorview3.setVisibility(View.VISIBLE);
            top41.setVisibility(View.GONE);
            top42.setVisibility(View.GONE);
            top43.setVisibility(View.GONE);
            top44.setVisibility(View.GONE);
            bottom411.setVisibility(View.GONE);
            bottom42.setVisibility(View.GONE);
            bottom43.setVisibility(View.GONE);
            bottom44.setVisibility(View.GONE);
            left4.setVisibility(View.VISIBLE);
            right4.setVisibility(View.VISIBLE);
            right41.setVisibility(View.VISIBLE);
            middle4.setVisibility(View.VISIBLE);
            left4.setImageBitmap(bitmap);
            middle4.setImageBitmap(verticalFlip);
            right4.setImageBitmap(bitmap);
            right41.setImageBitmap(verticalFlip);

        } else if (pos == 16) {

            mirrorview1.setVisibility(View.GONE);
            mirrorview2.setVisibility(View.GONE);
            mirrorview3.setVisibility(View.VISIBLE);
            top41.setVisibility(View.VISIBLE);
            top42.setVisibility(View.VISIBLE);
            top43.setVisibility(View.VISIBLE);
            top44.setVisibility(View.VISIBLE);
            bottom411.setVisibility(View.VISIBLE);
            bottom42.setVisibility(View.VISIBLE);
            bottom43.setVisibility(View.VISIBLE);
            bottom44.setVisibility(View.VISIBLE);
            left4.setVisibility(View.GONE);
            right4.setVisibility(View.GONE);
            middle4.setVisibility(View.GONE);
            right41.setVisibility(View.GONE);
            top41.setImageBitmap(bitmap);
            top42.setImageBitmap(bitmap);
            top43.setImageBitmap(bitmap);
            top44.setImageBitmap(bitmap);
            bottom411.setImageBitmap(verticalFlip);
            bottom42.setImageBitmap(verticalFlip);
            bottom43.setImageBitmap(verticalFlip);
            bottom44.setImageBitmap(verticalFlip);

        } else if (pos == 17) {

            mirrorview1.setVisibility(View.GONE);
            mirrorview2.setVisibility(View.GONE);
            mirrorview3.setVisibility(View.VISIBLE);
            top41.setVisibility(View.VISIBLE);
            top42.setVisibility(View.VISIBLE);
            top43.setVisibility(View.VISIBLE);
            top44.setVisibility(View.VISIBLE);
            bottom411.setVisibility(View.VISIBLE);
            bottom42.setVisibility(View.VISIBLE);
            bottom43.setVisibility(View.VISIBLE);
            bottom44.setVisibility(View.VISIBLE);
            left4.setVisibility(View.GONE);
            right4.setVisibility(View.GONE);
            middle4.setVisibility(View.GONE);
            right41.setVisibility(View.GONE);
            bottom411.setImageBitmap(bitmap);
            bottom42.setImageBitmap(bitmap);
            bottom43.setImageBitmap(bitmap);
            bottom44.setImageBitmap(bitmap);
            top41.setImageBitmap(verticalFlip);
            top42.setImageBitmap(verticalFlip);
            top43.setImageBitmap(verticalFlip);
            top44.setImageBitmap(verticalFlip);

        }

    }

    /**
     * Thumbnail picker shared by the mirror and frame lists. Depending on check, a tap applies a
     * framed mirror (2, stored in the fragment's pos) or a frame overlay (5, which keeps pos);
     * other tools ignore it.
     */
    public class HorizontalAdapter extends RecyclerView.Adapter<HorizontalAdapter.MyViewHolder> {

        int[] horizontalList;
        private final Context context;
        /**
         * Index of the thumbnail tapped last, starting at 0. Notifying both the old and the new
         * index rebinds just those two rows.
         */
        private int selectedItem = 0;

        public HorizontalAdapter(int[] horizontalList, Context context) {
            this.horizontalList = horizontalList;
            this.context = context;
        }

        @Override
        public HorizontalAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.horizontal_item_view, parent, false);

            return new HorizontalAdapter.MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final HorizontalAdapter.MyViewHolder holder, final int position) {
            // The click listener captures the adapter position at bind time and compares it
            // against the fragment's check field.
            holder.image.setImageResource(horizontalList[position]);


            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int oldPos = selectedItem;
                    selectedItem = position;

                    notifyItemChanged(selectedItem);
                    notifyItemChanged(oldPos);
                    if (check == 2) {
                        pos = position;
                        addframe(pos);

                    } else if (check == 5) {
                        addSimpleFrame(position);
                    }


                }
            });
        }

        @Override
        public int getItemCount() {
            return horizontalList.length;
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public ImageView image;
            LinearLayout layout;

            public MyViewHolder(View view) {
                super(view);
                image = view.findViewById(R.id.image);
                layout = view.findViewById(R.id.layout);
            }
        }
    }

    /**
     * Closes the first visible panel in a fixed order: mirror list, frame list, filter list,
     * sticker panel, then text panel. Closing the sticker or text panel also takes the current
     * items out of edit mode. Only when no panel is visible does the fragment leave, by popping
     * the back stack. For example, with the text panel open, one press closes it and the fragment
     * stays.
     */
    public void onBackPressed() {
        if (recycler_viewlayout.getVisibility() == View.VISIBLE) {
            recycler_viewlayout.setVisibility(View.GONE);
        } else if (framesimer_layout.getVisibility() == View.VISIBLE) {
            framesimer_layout.setVisibility(View.GONE);
        } else if (filter_layout.getVisibility() == View.VISIBLE) {
            filter_layout.setVisibility(View.GONE);
        } else if (stickerview.getVisibility() == View.VISIBLE) {
            stickerview.setVisibility(View.GONE);
            removeSelection();
        } else if (textlayout.getVisibility() == View.VISIBLE) {
            textlayout.setVisibility(View.GONE);
            removeSelection();
        } else {
            getActivity().getSupportFragmentManager().popBackStack();
        }
    }

    /**
     * Loads the sticker image from the app's assets by name. An IOException is printed and the
     * sticker view is still added. The stream is closed once the drawable has been built from it.
     */
    private void addStickerView(final String sticker) {

        final StickerView1 stickerView = new StickerView1(getActivity());
        InputStream inputStream = null;
        try {
            inputStream = getActivity().getAssets().open(sticker);
        } catch (IOException e) {
            e.printStackTrace();
        }

        stickerView.setImageDrawable(Drawable.createFromStream(inputStream, null));
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        stickerView.setOperationListener(new StickerView1.OperationListener() {
            @Override
            public void onDeleteClick() {
                // Deleting removes the sticker from both the list and the container. mCurrentView
                // keeps its reference until another item is made current.
                mStickerViews.remove(stickerView);
                stickertext.removeView(stickerView);
            }

            @Override
            public void onEdit(StickerView1 stickerView) {
                if (mCurrentEditTextView != null) {
                    mCurrentEditTextView.setInEdit(false);

                }
                // Relies on mCurrentView being non-null, which setCurrentEdit guarantees once any
                // sticker has been added.
                mCurrentView.setInEdit(false);
                mCurrentView = stickerView;
                mCurrentView.setInEdit(true);
            }

            @Override
            public void onTop(StickerView1 stickerView1) {
                // Moving an item to the top reorders only mStickerViews. For example, onTop(A) on
                // [A, B, C] gives [B, C, A], and onTop(C) on [A, B, C] returns early because C is
                // already last.
                int position = mStickerViews.indexOf(stickerView1);
                if (position == mStickerViews.size() - 1) {
                    return;
                }
                StickerView1 stickerTemp = (StickerView1) mStickerViews.remove(position);
                mStickerViews.add(mStickerViews.size(), stickerTemp);
            }
        });

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        stickertext.addView(stickerView, lp);
        mStickerViews.add(stickerView);
        setCurrentEdit(stickerView);
    }

    /**
     * The bubble created most recently, reassigned on each call to addBubble.
     */
    BubbleTextView bubbleTextView = null;

    @SuppressWarnings("ResourceType")
    private void addBubble() {
        if (typepostion == 0) {
            bubbleTextView = new BubbleTextView(getActivity(), getResources().getColor(((App) getActivity().getApplication()).textColors[colorPosition]), 0L, mFontSize, null);
        } else {
            bubbleTextView = new BubbleTextView(getActivity(), getResources().getColor(((App) getActivity().getApplication()).textColors[colorPosition]), 0L, mFontSize, ((App) getActivity().getApplication()).typeface.get(typepostion));
        }

        Bitmap bitmap = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.bubble_7_rb);

        bitmap = Bitmap.createScaledBitmap(bitmap, scrwidth / 2 + scrwidth / 4, scrwidth / 2, true);
        bubbleTextView.setImageResource1(bitmap);
        bubbleTextView.setOperationListener(new BubbleTextView.OperationListener() {
            @Override
            public void onDeleteClick() {
                // Removes the bubble held in mCurrentEditTextView, then hides every tool panel.
                mViews.remove(mCurrentEditTextView);
                stickertext.removeView(mCurrentEditTextView);
                framesimer_layout.setVisibility(View.GONE);
                filter_layout.setVisibility(View.GONE);
                recycler_viewlayout.setVisibility(View.GONE);
                stickerview.setVisibility(View.GONE);
                textlayout.setVisibility(View.GONE);

            }

            @Override
            public void onEdit2(BubbleTextView bubbleTextView) {
                if (mCurrentView != null) {
                    mCurrentView.setInEdit(false);
                }
                mCurrentEditTextView.setInEdit(false);
                mCurrentEditTextView = bubbleTextView;

                mCurrentEditTextView.setInEdit(true);
                framesimer_layout.setVisibility(View.GONE);
                filter_layout.setVisibility(View.GONE);
                recycler_viewlayout.setVisibility(View.GONE);
                stickerview.setVisibility(View.GONE);
                textlayout.setVisibility(View.VISIBLE);
            }


            @Override
            public void onEdit(BubbleTextView bubbleTextView) {
                if (mCurrentView != null) {
                    mCurrentView.setInEdit(false);
                }
                mCurrentEditTextView.setInEdit(false);
                mCurrentEditTextView = bubbleTextView;

                mCurrentEditTextView.setInEdit(true);
            }

            @Override
            public void onClick(BubbleTextView bubbleTextView) {
                // Points the shared dialog at the tapped bubble, so its completion callback sets
                // the text on that bubble.
                mBubbleInputDialog.setBubbleTextView(bubbleTextView);
                mBubbleInputDialog.show();
            }

            @Override
            public void onTop(BubbleTextView bubbleTextView) {
                // Reorders only mViews, moving the bubble to the end. A bubble that is already
                // last returns early.
                int position = mViews.indexOf(bubbleTextView);
                if (position == mViews.size() - 1) {
                    return;
                }
                BubbleTextView bubbleTextView2 = (BubbleTextView) mViews.remove(position);
                mViews.add(mViews.size(), bubbleTextView2);
            }
        });

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        stickertext.addView(bubbleTextView, lp);
        mViews.add(bubbleTextView);
        setCurrentEdit(bubbleTextView);
    }

    /**
     * Clears edit mode on both the current sticker and the current bubble before making this
     * sticker current, so at most one item is in edit mode. mCurrentEditTextView keeps its
     * reference, and the text controls still apply to that bubble.
     */
    private void setCurrentEdit(StickerView1 stickerView) {
        if (mCurrentView != null) {
            mCurrentView.setInEdit(false);
        }
        if (mCurrentEditTextView != null) {
            mCurrentEditTextView.setInEdit(false);
        }
        mCurrentView = stickerView;
        stickerView.setInEdit(true);
    }

    /**
     * Same hand-over as the sticker version, but the given bubble becomes mCurrentEditTextView,
     * while mCurrentView keeps its reference without edit mode.
     */
    private void setCurrentEdit(BubbleTextView bubbleTextView) {
        if (mCurrentView != null) {
            mCurrentView.setInEdit(false);
        }
        if (mCurrentEditTextView != null) {
            mCurrentEditTextView.setInEdit(false);
        }
        mCurrentEditTextView = bubbleTextView;
        mCurrentEditTextView.setInEdit(true);
    }

    /**
     * Uses a non-empty list as proof that the matching current field is set, which holds because
     * every add ends in setCurrentEdit.
     */
    private void removeSelection() {
        if (mViews != null && mViews.size() > 0) {
            mCurrentEditTextView.setInEdit(false);

        }
        if (mStickerViews != null && mStickerViews.size() > 0) {
            mCurrentView.setInEdit(false);

        }
    }


    /**
     * Clears edit mode and closes the text panel first, so neither current item is captured while
     * being edited. Nothing happens while the activity has running loaders.
     */
    public void saveImage() {
        removeSelection();

        if (textlayout.getVisibility() == View.VISIBLE) {
            textlayout.setVisibility(View.GONE);

        }
        if (!getActivity().getSupportLoaderManager().hasRunningLoaders() && mainlayout != null) {

            // Destroying the cache before enabling it forces a fresh capture of the current
            // screen. The cache is released again once the bitmap has been saved.
            mainlayout.destroyDrawingCache();
            mainlayout.setDrawingCacheEnabled(true);
            Bitmap bitmap = mainlayout.getDrawingCache();

            if (bitmap != null) {
                String path = ImageUtils.getInstance().saveBitmap(bitmap, "Images");
                mainlayout.destroyDrawingCache();
                mainlayout.setDrawingCacheEnabled(false);

                // A null path from saveBitmap, or a null drawing cache, falls through to the
                // snackbar. Only a successful save opens DoneFragment with the file path.
                if (path != null) {
                    ((BaseActivity) getActivity()).replaceFragment(DoneFragment.class.getName(), getTag(), DoneFragment.getBundle(path));
                    return;
                }
            }
            AppUtilityMethods.getInstance().showSnackbar(mainlayout, getContext().getString(R.string.image_could_not_be_saved));
        }
    }

    /**
     * Runs on a worker thread. It always renders from original, so the result never depends on
     * earlier filters. getActivity is checked again after rendering because the fragment can
     * detach in the meantime. The result is taken on the UI thread, and only while its filter is
     * still the one picked, so a slower render of an earlier pick never replaces a later one.
     */
    private Runnable applyFilter = new Runnable() {
        @Override
        public void run() {

            if (getActivity() != null) {

                // The source and filter are read once into locals, so the render and the later
                // check on the UI thread both use the same filter. For example, if LUT A is picked
                // and then B, A's render finds imageFilter is B when it finishes and is dropped.
                Bitmap source = original;
                final LutColorFilter filter = imageFilter;
                final Bitmap result;
                if (filter != null)
                    result = filter.renderImage(source);
                else
                    result = source;

                if (getActivity() != null)
                    getActivity().runOnUiThread(() -> {
                        if (filter == imageFilter) {
                            bitmap = result;
                            setImage.run();
                        }
                    });

            }
        }
    };
    /**
     * Runs on the UI thread after bitmap has been replaced. The flips are rebuilt from the new
     * bitmap before redrawing, so every pane shows the same filtered photo. click picks display or
     * addframe, both using pos. For example, with pos at 13, the four-pane row is redrawn with the
     * filtered bitmap and its left-right flip.
     */
    private Runnable setImage = new Runnable() {
        @Override
        public void run() {
            if (getActivity() != null && bitmap != null) {
                verticalFlip = flipImage(bitmap, FLIP_VERTICAL);
                horizontalFlip = flipImage(bitmap, FLIP_HORIZONTAL);
                if (click == 1) {
                    display(pos);

                } else if (click == 2) {
                    addframe(pos);
                }
            }
        }
    };

    /**
     * The path is the name of an asset file, which addStickerView opens through the asset manager.
     */
    public void addSticker(String path) {
        addStickerView(path);
    }

    @Override
    public void onDestroy() {
        // bitmap, original and both flips are recycled when the fragment is destroyed.
        super.onDestroy();
        // bitmap may be the same object as original. The isRecycled checks keep it from being
        // recycled twice.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        if (verticalFlip != null && !verticalFlip.isRecycled()) {
            verticalFlip.recycle();
        }
        if (horizontalFlip != null && !horizontalFlip.isRecycled()) {
            horizontalFlip.recycle();
        }
        if (original != null && !original.isRecycled()) {
            original.recycle();
        }
    }
}
