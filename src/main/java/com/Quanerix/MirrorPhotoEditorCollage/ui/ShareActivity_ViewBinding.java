/*
 * Connects ShareActivity's layout to its fields and click handler. The constructor looks up each
 * required view by id in source, assigns it to the activity's package-visible field, and wires
 * rateClick, bad, good and excellent to ShareActivity.onClick through DebouncingOnClickListener.
 * The target and the four clicked views are kept so unbind can null the activity fields and take
 * the listeners off again. findRequiredView and castView throw when a view is missing or has the
 * wrong type, and the quoted text names the field or method involved.
 */
package com.Quanerix.MirrorPhotoEditorCollage.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.Quanerix.MirrorPhotoEditorCollage.R;

/**
 * Holds the field and click bindings for one ShareActivity. unbind() clears them, and a second call
 * throws IllegalStateException.
 */
public class ShareActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind and checked there, so it doubles as the already-cleared flag.
     */
    private ShareActivity target;
    /**
     * The four click views are kept only so unbind can remove their listeners.
     */
    private View rateClickView;
    private View badView;
    private View goodView;
    private View excellentView;

    public ShareActivity_ViewBinding(final ShareActivity target, View source) {
        this.target = target;

        target.tvPath = Utils.findRequiredViewAsType(source, R.id.tvPath, "field 'tvPath'", TextView.class);
        target.adContainerView = Utils.findRequiredViewAsType(source, R.id.adContainerView, "field 'adContainerView'", RelativeLayout.class);
        target.moreAppsLayout = Utils.findRequiredViewAsType(source, R.id.moreAppsLayout, "field 'moreAppsLayout'", LinearLayout.class);
        target.feedbackLayout = Utils.findRequiredViewAsType(source, R.id.feedbackLayout, "field 'feedbackLayout'", LinearLayout.class);
        target.mainBottomLayout = Utils.findRequiredViewAsType(source, R.id.mainBottomLayout, "field 'mainBottomLayout'", RelativeLayout.class);
        target.badImage = Utils.findRequiredViewAsType(source, R.id.badImage, "field 'badImage'", ImageView.class);
        target.goodImage = Utils.findRequiredViewAsType(source, R.id.goodImage, "field 'goodImage'", ImageView.class);
        target.excellentImage = Utils.findRequiredViewAsType(source, R.id.excellentImage, "field 'excellentImage'", ImageView.class);
        target.badText = Utils.findRequiredViewAsType(source, R.id.badText, "field 'badText'", TextView.class);
        target.goodText = Utils.findRequiredViewAsType(source, R.id.goodText, "field 'goodText'", TextView.class);
        target.excellentText = Utils.findRequiredViewAsType(source, R.id.excellentText, "field 'excellentText'", TextView.class);
        target.information0 = Utils.findRequiredViewAsType(source, R.id.information0, "field 'information0'", TextView.class);
        target.information1 = Utils.findRequiredViewAsType(source, R.id.information1, "field 'information1'", TextView.class);
        target.information2 = Utils.findRequiredViewAsType(source, R.id.information2, "field 'information2'", TextView.class);
        target.rateImage = Utils.findRequiredViewAsType(source, R.id.rateimage, "field 'rateImage'", ImageView.class);
        target.img_view = Utils.findRequiredViewAsType(source, R.id.img_view, "field 'img_view'", ImageView.class);
        target.rateText = Utils.findRequiredViewAsType(source, R.id.rateText, "field 'rateText'", TextView.class);
        // rateClick is both a bound field and a click source, so one lookup serves both, and
        // castView checks that it is a LinearLayout.
        View view;
        view = Utils.findRequiredView(source, R.id.rateClick, "field 'rateclick' and method 'onClick'");
        target.rateclick = Utils.castView(view, R.id.rateClick, "field 'rateclick'", LinearLayout.class);
        rateClickView = view;
        // DebouncingOnClickListener drops rapid repeat clicks across all bound views, so a double
        // tap on rateClick does not start two mail or rate screens.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // bad, good and excellent are bound only for clicks and get no field in the activity.
        view = Utils.findRequiredView(source, R.id.bad, "method 'onClick'");
        badView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.good, "method 'onClick'");
        goodView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.excellent, "method 'onClick'");
        excellentView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        ShareActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the fields, so any later call hits the guard above.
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

        // Removing the listeners stops the views from holding the activity through the anonymous
        // listener classes.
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
