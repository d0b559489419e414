/*
 * Binds a SketchModesAdapter.ViewHolder to its overlay, thumbnail, frame, main layout and btnClose
 * views with Butter Knife, sending debounced frame clicks to the holder's onClick. unbind clears
 * all five fields and the frame listener. A second unbind call throws, because target is already
 * null.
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

public class SketchModesAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SketchModesAdapter.ViewHolder target;

  private View frameView;

  public SketchModesAdapter$ViewHolder_ViewBinding(final SketchModesAdapter.ViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.iv_overlay = Utils.findRequiredViewAsType(source, R.id.iv_overlay, "field 'iv_overlay'", ImageView.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.image_view_image_select, "field 'imageView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.frame, "field 'frame' and method 'onClick'");
    // The frame must be a FrameLayout in the layout; otherwise castView throws with the quoted
    // field name.
    target.frame = Utils.castView(view, R.id.frame, "field 'frame'", FrameLayout.class);
    // frameView keeps the clicked view so unbind can remove its listener after the target's fields
    // are set to null.
    frameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // main and btnClose are only looked up; no click listener is attached to them here.
    target.main = Utils.findRequiredViewAsType(source, R.id.main, "field 'main'", RelativeLayout.class);
    target.btnClose = Utils.findRequiredViewAsType(source, R.id.btnClose, "field 'btnClose'", ImageView.class);
  }

  @Override
  public void unbind() {
    SketchModesAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_overlay = null;
    target.imageView = null;
    target.frame = null;
    target.main = null;
    target.btnClose = null;

    frameView.setOnClickListener(null);
    frameView = null;
  }
}
