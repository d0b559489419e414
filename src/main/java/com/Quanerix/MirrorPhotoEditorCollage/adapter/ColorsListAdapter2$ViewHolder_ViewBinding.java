/*
 * Connects a ColorsListAdapter2.ViewHolder to its row views. The constructor fills the circle and
 * rectangle containers, the color and selector views and both card views by id, then routes
 * debounced clicks on the cont view to the holder's onClick. unbind detaches that listener and
 * drops the reference. ButterKnife.bind finds this class by the holder's class name plus
 * "_ViewBinding".
 */
package com.Quanerix.MirrorPhotoEditorCollage.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.Quanerix.MirrorPhotoEditorCollage.R;

public class ColorsListAdapter2$ViewHolder_ViewBinding implements Unbinder {
    private View frameView;

    public ColorsListAdapter2$ViewHolder_ViewBinding(final ColorsListAdapter2.ViewHolder target, View source) {
        // Each lookup throws if its id is missing from the row view; the typed lookups also throw
        // if the view has another type.
        target.circularVIew = Utils.findRequiredViewAsType(source, R.id.circularVIew, "field 'circularVIew'", ViewGroup.class);
        target.rectView = Utils.findRequiredViewAsType(source, R.id.rectView, "field 'rectView'", FrameLayout.class);
        target.viewColor = Utils.findRequiredView(source, R.id.viewColor, "field 'viewColor'");
        target.viewColorSelector = Utils.findRequiredView(source, R.id.viewColorSelector, "field 'viewColorSelector'");
        target.selector_view = Utils.findRequiredView(source, R.id.selector_view, "field 'selector_view'");
        target.viewRectColor = Utils.findRequiredViewAsType(source, R.id.viewRectColor, "field 'viewRectColor'", CardView.class);
        target.viewRectSelector = Utils.findRequiredViewAsType(source, R.id.viewRectSelector, "field 'viewRectSelector'", CardView.class);

        // cont needs no cast because the holder declares it as a plain View.
        View frameClick = Utils.findRequiredView(source, R.id.cont, "field 'cont' and method 'onClick'");
        target.cont = frameClick;
        frameView = frameClick;
        frameClick.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        frameView.setOnClickListener(null);
        frameView = null;
    }
}
