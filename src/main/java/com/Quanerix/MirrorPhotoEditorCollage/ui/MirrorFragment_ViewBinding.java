/*
 * Connects a MirrorFragment to its inflated layout. The constructor copies fourteen views from the
 * given root straight into the fragment's fields, and unbind later sets those same fields back to
 * null. Because the fields are written from this class, they can't be private in MirrorFragment,
 * and each one's declared type must accept the view found for its id. The fields point at one
 * layout's views only between construction and unbind.
 */
package com.Quanerix.MirrorPhotoEditorCollage.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.Quanerix.MirrorPhotoEditorCollage.R;
import com.google.android.material.tabs.TabLayout;

/**
 * ButterKnife binding for MirrorFragment. It looks up the panels, lists and cancel buttons of
 * mirror_fragment and fails if any of them is missing. The cancel buttons get their listeners in
 * onViewCreated, so nothing is wired here; the other views are found there with findViewById.
 */
public class MirrorFragment_ViewBinding implements Unbinder {
    /**
     * The fragment whose fields get cleared; null once unbind has run.
     */
    private MirrorFragment target;

    /**
     * source must contain every id below. A missing id or a view of another class throws
     * IllegalStateException, and the message names the quoted field.
     */
    public MirrorFragment_ViewBinding(MirrorFragment target, View source) {
        this.target = target;
        target.rvBgs = Utils.findRequiredViewAsType(source, R.id.rvBgs, "field 'rvBgs'", RecyclerView.class);
        target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
        target.sliding_tabs = Utils.findRequiredViewAsType(source, R.id.sliding_tabs, "field 'sliding_tabs'", TabLayout.class);
        target.filter_layout = Utils.findRequiredViewAsType(source, R.id.filter_layout, "field 'filter_layout'", LinearLayout.class);
        target.recycler_viewlayout = Utils.findRequiredViewAsType(source, R.id.recycler_viewlayout, "field 'recycler_viewlayout'", LinearLayout.class);
        target.framesimer_layout = Utils.findRequiredViewAsType(source, R.id.framesimer_layout, "field 'framesimer_layout'", LinearLayout.class);
        target.stickerview = Utils.findRequiredViewAsType(source, R.id.stickerview, "field 'stickerview'", LinearLayout.class);
        // The field textlayout gets the view whose id is contBg, so renaming either the field or
        // the id means changing this line.
        target.textlayout = Utils.findRequiredViewAsType(source, R.id.contBg, "field 'textlayout'", LinearLayout.class);
        target.colors = Utils.findRequiredViewAsType(source, R.id.colors, "field 'colors'", RecyclerView.class);
        target.recycler_cancel = Utils.findRequiredViewAsType(source, R.id.recycler_cancel, "field 'recycler_cancel'", ImageView.class);
        target.framesimer_cancel = Utils.findRequiredViewAsType(source, R.id.framesimer_cancel, "field 'framesimer_cancel'", ImageView.class);
        target.filter_cancel = Utils.findRequiredViewAsType(source, R.id.filter_cancel, "field 'filter_cancel'", ImageView.class);
        target.textsizeseek = Utils.findRequiredViewAsType(source, R.id.textsizeseek, "field 'textsizeseek'", SeekBar.class);
        target.text_cancel = Utils.findRequiredViewAsType(source, R.id.text_cancel, "field 'text_cancel'", ImageView.class);
    }

    @Override
    public void unbind() {
        // Copied to a local so the field can be cleared before the fragment's views are dropped.
        MirrorFragment target = this.target;
        // Calling unbind a second time throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Once these lines run, every view field on the fragment is null, so fragment code that
        // runs after unbind must not touch them. No listener is removed here, because this class
        // set none.
        target.rvBgs = null;
        target.viewpager = null;
        target.sliding_tabs = null;
        target.filter_layout = null;
        target.recycler_viewlayout = null;
        target.framesimer_layout = null;
        target.stickerview = null;
        target.textlayout = null;
        target.colors = null;
        target.recycler_cancel = null;
        target.framesimer_cancel = null;
        target.filter_cancel = null;
        target.textsizeseek = null;
        target.text_cancel = null;
    }
}
