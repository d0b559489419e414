/*
 * Connects one FitCategoryItemAdapter.ViewHolder to the views of its inflated row through Butter
 * Knife. The constructor looks up the image, title and frame views and forwards debounced frame
 * clicks to the holder's onClick. unbind reverses this wiring and can run only once.
 */
package com.Quanerix.MirrorPhotoEditorCollage.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.Quanerix.MirrorPhotoEditorCollage.R;

public class FitCategoryItemAdapter$ViewHolder_ViewBinding implements Unbinder {
  private FitCategoryItemAdapter.ViewHolder target;

  private View frameView;

  public FitCategoryItemAdapter$ViewHolder_ViewBinding(final FitCategoryItemAdapter.ViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.imageView = Utils.findRequiredViewAsType(source, R.id.image_view_image_select, "field 'imageView'", ImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    // The frame is found once and kept in frameView so that unbind can detach the same listener.
    // If the view is missing, findRequiredView throws with the quoted field description.
    view = Utils.findRequiredView(source, R.id.frame, "field 'frame' and method 'onClick'");
    target.frame = Utils.castView(view, R.id.frame, "field 'frame'", ViewGroup.class);
    frameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    FitCategoryItemAdapter.ViewHolder target = this.target;
    // A second unbind call throws, because the first call has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.tv_title = null;
    target.frame = null;

    frameView.setOnClickListener(null);
    frameView = null;
  }
}
