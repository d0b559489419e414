/*
 * Connects a BackgroundAdapter.ViewHolder to its row views. The constructor finds the image, badge
 * and frame by id, puts them in the holder's fields and routes debounced frame clicks to the
 * holder's onClick, and unbind detaches that listener. ButterKnife.bind locates this class by the
 * holder's class name plus "_ViewBinding".
 */
package com.Quanerix.MirrorPhotoEditorCollage.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.Quanerix.MirrorPhotoEditorCollage.R;

public class BackgroundAdapter$ViewHolder_ViewBinding implements Unbinder {
    private View frameView;

    public BackgroundAdapter$ViewHolder_ViewBinding(final BackgroundAdapter.ViewHolder target, View source) {
        target.imageView = Utils.findRequiredViewAsType(source, R.id.image_view_image_select, "field 'imageView'", ImageView.class);
        target.btnClose = Utils.findRequiredViewAsType(source, R.id.btnClose, "field 'btnClose'", ImageView.class);

        // The frame is found once as a plain View, kept for unbind and then cast, and a missing id
        // or wrong type throws.
        View frameClick = Utils.findRequiredView(source, R.id.frame, "field 'frame' and method 'onClick'");
        target.frame = Utils.castView(frameClick, R.id.frame, "field 'frame'", CardView.class);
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
