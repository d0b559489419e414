/*
 * Sets FolderActivity's bound fields from views found inside source and forwards clicks on both
 * tab buttons to FolderActivity.onClick, where the view id selects the tab. Every lookup is
 * required, so a missing or wrongly typed view throws with a message that names the field.
 */
package com.Quanerix.MirrorPhotoEditorCollage.ui;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.Quanerix.MirrorPhotoEditorCollage.R;

public class FolderActivity_ViewBinding implements Unbinder {
    private View btnImageView;


    private View btnVideoView;

    public FolderActivity_ViewBinding(FolderActivity target, View source) {
        target.adContainerView = Utils.findRequiredViewAsType(source, R.id.adContainerView, "field 'adContainerView'", RelativeLayout.class);
        target.txt_NoImage = Utils.findRequiredViewAsType(source, R.id.txt_NoImage, "field 'txt_NoImage'", TextView.class);
        // This view is both a field and a click target, so the lookup's message names both the
        // field and the method.
        View btnImage = Utils.findRequiredView(source, R.id.btn_Image, "field 'btn_Image' and method 'onClick'");
        target.btn_Image = Utils.castView(btnImage, R.id.btn_Image, "field 'btn_Image'", RelativeLayout.class);
        this.btnImageView = btnImage;
        // DebouncingOnClickListener suppresses repeat clicks that arrive in quick succession, so
        // one tap reaches onClick only once.
        btnImage.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View btnVideo = Utils.findRequiredView(source, R.id.btn_Video, "field 'btn_Video' and method 'onClick'");
        target.btn_Video = Utils.castView(btnVideo, R.id.btn_Video, "field 'btn_Video'", RelativeLayout.class);
        this.btnVideoView = btnVideo;
        btnVideo.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.txtImage = Utils.findRequiredViewAsType(source, R.id.txtImage, "field 'txtImage'", TextView.class);
        target.txtVideo = Utils.findRequiredViewAsType(source, R.id.txtVideo, "field 'txtVideo'", TextView.class);
    }

    /**
     * Does nothing. The fields and click listeners set in the constructor remain after this call.
     */
    @Override
    public void unbind() {
    }
}
