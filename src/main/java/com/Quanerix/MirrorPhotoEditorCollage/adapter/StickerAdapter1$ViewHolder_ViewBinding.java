/*
 * Binds a StickerAdapter1.ViewHolder to its image, frame and main views with Butter Knife and
 * sends debounced frame clicks to the holder's onClick. unbind clears the three fields and the
 * frame listener.
 */
package com.Quanerix.MirrorPhotoEditorCollage.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.Quanerix.MirrorPhotoEditorCollage.R;

public class StickerAdapter1$ViewHolder_ViewBinding implements Unbinder {
  private StickerAdapter1.ViewHolder target;

  private View frameView;

  public StickerAdapter1$ViewHolder_ViewBinding(final StickerAdapter1.ViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.imageView = Utils.findRequiredViewAsType(source, R.id.image_view_image_select, "field 'imageView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.frame, "field 'frame' and method 'onClick'");
    // castView requires the frame to be a RelativeLayout, matching the holder's field type.
    target.frame = Utils.castView(view, R.id.frame, "field 'frame'", RelativeLayout.class);
    // Kept separately because unbind sets target.frame to null before removing the listener.
    frameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.main = Utils.findRequiredViewAsType(source, R.id.main, "field 'main'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    StickerAdapter1.ViewHolder target = this.target;
    // Throws on a second call, since the first call sets target to null before clearing the
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.frame = null;
    target.main = null;

    frameView.setOnClickListener(null);
    frameView = null;
  }
}
