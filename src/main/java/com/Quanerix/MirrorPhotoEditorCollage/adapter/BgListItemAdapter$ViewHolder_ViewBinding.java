/*
 * Connects a BgListItemAdapter.ViewHolder to its row views. The constructor fills the holder's
 * image, frame, main and badge fields by id and routes debounced frame clicks to the holder's
 * onClick, and unbind detaches that listener and drops the frame reference. ButterKnife.bind finds
 * this class by the holder's class name plus "_ViewBinding".
 */
package com.Quanerix.MirrorPhotoEditorCollage.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.Quanerix.MirrorPhotoEditorCollage.R;

public class BgListItemAdapter$ViewHolder_ViewBinding implements Unbinder {
    private View frameView;

    public BgListItemAdapter$ViewHolder_ViewBinding(final BgListItemAdapter.ViewHolder target, View source) {
        target.imageView = Utils.findRequiredViewAsType(source, R.id.image_view_image_select, "field 'imageView'", ImageView.class);

        // The frame is looked up once as a View, kept for unbind and then cast to FrameLayout, and
        // a missing or mistyped view throws.
        View frameClick = Utils.findRequiredView(source, R.id.frame, "field 'frame' and method 'onClick'");
        target.frame = Utils.castView(frameClick, R.id.frame, "field 'frame'", FrameLayout.class);
        frameView = frameClick;
        frameClick.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.main = Utils.findRequiredViewAsType(source, R.id.main, "field 'main'", RelativeLayout.class);
        target.btnClose = Utils.findRequiredViewAsType(source, R.id.btnClose, "field 'btnClose'", ImageView.class);
    }

    @Override
    public void unbind() {
        frameView.setOnClickListener(null);
        frameView = null;
    }
}
