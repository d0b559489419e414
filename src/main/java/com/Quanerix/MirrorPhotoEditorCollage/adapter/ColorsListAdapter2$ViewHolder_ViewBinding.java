package com.Quanerix.MirrorPhotoEditorCollage.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.Quanerix.MirrorPhotoEditorCollage.R;

/**
 * Binds every view the holder uses by id. A missing view or wrong type throws while the holder is
 * built, not at first bind.
 */
public class ColorsListAdapter2$ViewHolder_ViewBinding implements Unbinder {
    private View frameView;

    public ColorsListAdapter2$ViewHolder_ViewBinding(final ColorsListAdapter2.ViewHolder ViewHolder, View p2) {
        ViewHolder.circularVIew = Utils.findRequiredViewAsType(p2, R.id.circularVIew, "field 'circularVIew'", ViewGroup.class);
        ViewHolder.rectView = Utils.findRequiredViewAsType(p2, R.id.rectView, "field 'rectView'", FrameLayout.class);
        ViewHolder.viewColor = Utils.findRequiredView(p2, R.id.viewColor, "field 'viewColor'");
        ViewHolder.viewColorSelector = Utils.findRequiredView(p2, R.id.viewColorSelector, "field 'viewColorSelector'");
        ViewHolder.selector_view = Utils.findRequiredView(p2, R.id.selector_view, "field 'selector_view'");
        ViewHolder.viewRectColor = Utils.findRequiredViewAsType(p2, R.id.viewRectColor, "field 'viewRectColor'", CardView.class);
        ViewHolder.viewRectSelector = Utils.findRequiredViewAsType(p2, R.id.viewRectSelector, "field 'viewRectSelector'", CardView.class);

        // cont is both the tag carrier and the click target. onClick reads the color and position
        // tags set on it in onBindViewHolder.
        View frameClick = Utils.findRequiredView(p2, R.id.cont, "field 'cont' and method 'onClick'");
        ViewHolder.cont = frameClick;
        frameView = frameClick;
        // Debounced, so rapid repeated taps select one color rather than firing the listener
        // several times.
        frameClick.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p2) {
                ViewHolder.onClick(p2);
            }
        });
    }

    @Override
    public void unbind() {
        // Detaches the listener from cont. frameView is null afterwards, so a second unbind
        // throws.
        frameView.setOnClickListener(null);
        frameView = null;
    }
}
