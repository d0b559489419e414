/*
 * Binds a FitRatioItemAdapter.ViewHolder to its row views with Butter Knife and routes debounced
 * clicks on the frame to the holder's onClick. unbind clears the four fields and the listener, and
 * it may run only once.
 */
package com.Quanerix.MirrorPhotoEditorCollage.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.Quanerix.MirrorPhotoEditorCollage.R;

public class FitRatioItemAdapter$ViewHolder_ViewBinding implements Unbinder {
  private FitRatioItemAdapter.ViewHolder target;

  private View frameView;

  public FitRatioItemAdapter$ViewHolder_ViewBinding(final FitRatioItemAdapter.ViewHolder target,
      View source) {
    this.target = target;

    View view;
    // The view with id image_view_image_select is cast to TextView here, matching the holder
    // field's type. A layout where that id belongs to another view type fails this cast at bind
    // time.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.image_view_image_select, "field 'imageView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.frame, "field 'frame' and method 'onClick'");
    target.frame = Utils.castView(view, R.id.frame, "field 'frame'", RelativeLayout.class);
    frameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
    target.card = Utils.findRequiredViewAsType(source, R.id.card, "field 'card'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    FitRatioItemAdapter.ViewHolder target = this.target;
    // target is set to null first, so a repeated unbind throws instead of clearing the fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.frame = null;
    target.icon = null;
    target.card = null;

    frameView.setOnClickListener(null);
    frameView = null;
  }
}
