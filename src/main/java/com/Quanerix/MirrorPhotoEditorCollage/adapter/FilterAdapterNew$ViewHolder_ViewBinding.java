/*
 * Connects a FilterAdapterNew.ViewHolder to its row views. The constructor fills the image, badge,
 * text, frame and main fields by id and routes debounced frame clicks to the holder's onClick, and
 * unbind detaches that listener and drops the frame reference. ButterKnife.bind finds this class
 * by the holder's class name plus "_ViewBinding", and the holder's constructor relies on main
 * being set here.
 */
package com.Quanerix.MirrorPhotoEditorCollage.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.Quanerix.MirrorPhotoEditorCollage.R;

public class FilterAdapterNew$ViewHolder_ViewBinding implements Unbinder {
    private View frameView;

    public FilterAdapterNew$ViewHolder_ViewBinding(final FilterAdapterNew.ViewHolder target, View source) {
        target.imageView = Utils.findRequiredViewAsType(source, R.id.image_view_image_select, "field 'imageView'", ImageView.class);
        target.vip = Utils.findRequiredViewAsType(source, R.id.image_vip, "field 'vip'", ImageView.class);
        target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);

        // The frame is found once as a View, kept for unbind and then cast to RelativeLayout, and
        // a missing or mistyped view throws.
        View frameClick = Utils.findRequiredView(source, R.id.frame, "field 'frame' and method 'onClick'");
        target.frame = Utils.castView(frameClick, R.id.frame, "field 'frame'", RelativeLayout.class);
        frameView = frameClick;
        frameClick.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.main = Utils.findRequiredViewAsType(source, R.id.main, "field 'main'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        frameView.setOnClickListener(null);
        frameView = null;
    }
}
