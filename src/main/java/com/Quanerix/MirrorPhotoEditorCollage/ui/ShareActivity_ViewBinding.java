package com.Quanerix.MirrorPhotoEditorCollage.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.Quanerix.MirrorPhotoEditorCollage.R;

/**
 * Holds the field and click bindings for one ShareActivity. a() clears them, and a second call
 * throws IllegalStateException.
 */
public class ShareActivity_ViewBinding implements Unbinder {
    private ShareActivity target;
    private View rateClickView;
    private View badView;
    private View goodView;
    private View excellentView;

    public ShareActivity_ViewBinding(final ShareActivity target, View source) {
        this.target = target;

        target.tvPath = butterknife.b.c_2.d(source, R.id.tvPath, "field 'tvPath'", TextView.class);
        target.adContainerView = butterknife.b.c_2.d(source, R.id.adContainerView, "field 'adContainerView'", RelativeLayout.class);
        target.moreAppsLayout = butterknife.b.c_2.d(source, R.id.moreAppsLayout, "field 'moreAppsLayout'", LinearLayout.class);
        target.feedbackLayout = butterknife.b.c_2.d(source, R.id.feedbackLayout, "field 'feedbackLayout'", LinearLayout.class);
        target.mainBottomLayout = butterknife.b.c_2.d(source, R.id.mainBottomLayout, "field 'mainBottomLayout'", RelativeLayout.class);
        target.badImage = butterknife.b.c_2.d(source, R.id.badImage, "field 'badImage'", ImageView.class);
        target.goodImage = butterknife.b.c_2.d(source, R.id.goodImage, "field 'goodImage'", ImageView.class);
        target.excellentImage = butterknife.b.c_2.d(source, R.id.excellentImage, "field 'excellentImage'", ImageView.class);
        target.badText = butterknife.b.c_2.d(source, R.id.badText, "field 'badText'", TextView.class);
        target.goodText = butterknife.b.c_2.d(source, R.id.goodText, "field 'goodText'", TextView.class);
        target.excellentText = butterknife.b.c_2.d(source, R.id.excellentText, "field 'excellentText'", TextView.class);
        target.information0 = butterknife.b.c_2.d(source, R.id.information0, "field 'information0'", TextView.class);
        target.information1 = butterknife.b.c_2.d(source, R.id.information1, "field 'information1'", TextView.class);
        target.information2 = butterknife.b.c_2.d(source, R.id.information2, "field 'information2'", TextView.class);
        target.rateImage = butterknife.b.c_2.d(source, R.id.rateimage, "field 'rateImage'", ImageView.class);
        target.img_view = butterknife.b.c_2.d(source, R.id.img_view, "field 'img_view'", ImageView.class);
        target.rateText = butterknife.b.c_2.d(source, R.id.rateText, "field 'rateText'", TextView.class);
        View view;
        // rateClick serves as both a field and a click source, so it is looked up once and reused
        // for both.
        view = butterknife.b.c_2.c(source, R.id.rateClick, "field 'rateclick' and method 'onClick'");
        target.rateclick = butterknife.b.c_2.a(view, R.id.rateClick, "field 'rateclick'", LinearLayout.class);
        rateClickView = view;
        // All four listeners forward to the single target.onClick, which tells them apart by view
        // id.
        view.setOnClickListener(new butterknife.b.b_2() {
            public void a(View v) {
                target.onClick(v);
            }
        });
        view = butterknife.b.c_2.c(source, R.id.bad, "method 'onClick'");
        badView = view;
        view.setOnClickListener(new butterknife.b.b_2() {
            public void a(View v) {
                target.onClick(v);
            }
        });
        view = butterknife.b.c_2.c(source, R.id.good, "method 'onClick'");
        goodView = view;
        view.setOnClickListener(new butterknife.b.b_2() {
            public void a(View v) {
                target.onClick(v);
            }
        });
        view = butterknife.b.c_2.c(source, R.id.excellent, "method 'onClick'");
        excellentView = view;
        view.setOnClickListener(new butterknife.b.b_2() {
            public void a(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void a() {
        ShareActivity target = this.target;
        // Clearing target first makes any later call fail fast instead of nulling fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvPath = null;
        target.adContainerView = null;
        target.moreAppsLayout = null;
        target.feedbackLayout = null;
        target.mainBottomLayout = null;
        target.badImage = null;
        target.goodImage = null;
        target.excellentImage = null;
        target.badText = null;
        target.goodText = null;
        target.excellentText = null;
        target.information0 = null;
        target.information1 = null;
        target.information2 = null;
        target.rateImage = null;
        target.img_view = null;
        target.rateText = null;
        target.rateclick = null;

        // Listeners are removed so the views no longer hold the anonymous classes that reference
        // the activity.
        rateClickView.setOnClickListener(null);
        rateClickView = null;
        badView.setOnClickListener(null);
        badView = null;
        goodView.setOnClickListener(null);
        goodView = null;
        excellentView.setOnClickListener(null);
        excellentView = null;
    }
}
