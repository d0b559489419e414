/*
 * Shows sketch modes as thumbnail tiles. An overlay marks the selected mode, and a btnClose badge
 * appears on premium items when the app is not premium. Selection can come from a tile click or
 * from selectPosition; both store the position and rebind every row, but only a click also reports
 * to the ItemSelectListener. Position 0 never shows the selected overlay.
 */
package com.Quanerix.MirrorPhotoEditorCollage.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.Quanerix.MirrorPhotoEditorCollage.R;
import com.Quanerix.MirrorPhotoEditorCollage.utility.AppUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import photo.editor.core.ui.listener.ItemSelectListener;
import photo.editor.core.data.ColorItem;

import java.util.List;

public class SketchModesAdapter extends RecyclerView.Adapter<SketchModesAdapter.ViewHolder> {

    List<ColorItem> items;

    private RequestOptions requestOptions;
    private Context context;
    private ItemSelectListener listener;
    private int thumbSize;
    /**
     * NO_POSITION means no mode is selected until a click or selectPosition sets one.
     */
    private int selectedPosition = RecyclerView.NO_POSITION;


    public SketchModesAdapter(Context context, List<ColorItem> items, boolean useIndexTag, ItemSelectListener listener) {
        this.context = context;
        this.listener = listener;
        this.items = items;
        AppUtils appUtils = AppUtils.getInstance();
        DisplayMetrics displayMetrics = appUtils.getDisplayMetrics(context);

        thumbSize = appUtils.dpToPx(context, 60);
        // Thumbnails are decoded at 60 dp square with a transparent placeholder.
        requestOptions = new RequestOptions()
                .override(thumbSize, thumbSize)
                .placeholder(R.color.transparent);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sketch_mode_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        int resourceId = items.get(position).getThumbRes();

        // Clears any background and image a recycled holder may still show before Glide loads the
        // new thumbnail.
        holder.imageView.setBackgroundResource(0);
        holder.imageView.setImageBitmap(null);
        holder.iv_overlay.setBackgroundColor(position == 0 ? context.getResources().getColor(R.color.blackTranslucent) : context.getResources().getColor(R.color.transparent));
        Glide.with(context).load(resourceId).apply(requestOptions).into(holder.imageView);
        // mutate gives this row its own drawable state, so the tint set below does not spread to
        // other rows that load the same resource.
        Drawable rightImage = context.getResources().getDrawable(R.drawable.toggleadjust).mutate();

        // The selected overlay appears only for a non-zero selected position. After
        // selectPosition(0), or with NO_POSITION, every overlay is invisible, while
        // selectPosition(3) shows it on row 3 alone.
        if (selectedPosition != 0 && selectedPosition == position) {
            // setTint exists from API 21; older versions get the same color through an SRC_IN
            // color filter.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                rightImage.setTint(context.getResources().getColor(R.color.colorAccent));
            } else
                rightImage.setColorFilter(context.getResources().getColor(R.color.colorAccent), PorterDuff.Mode.SRC_IN);
            holder.iv_overlay.setVisibility(View.VISIBLE);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                rightImage.setTint(context.getResources().getColor(R.color.transparent));
            } else
                rightImage.setColorFilter(context.getResources().getColor(R.color.transparent), PorterDuff.Mode.SRC_IN);
            holder.iv_overlay.setVisibility(View.INVISIBLE);
        }

        holder.iv_overlay.setImageDrawable(rightImage);
        // This background replaces the one set before the Glide load, so every row ends up with
        // the translucent black background.
        holder.iv_overlay.setBackgroundColor(context.getResources().getColor(R.color.blackTranslucent));
        // Both tags hold the Integer position. onClick reads the keyed tag for the selection and
        // passes the plain tag to the listener.
        holder.frame.setTag(position);
        holder.frame.setTag(R.string.action_settings, position);

        // The badge shows only when the item is premium and AppUtils reports the app as not
        // premium; otherwise GONE removes it from the layout.
        if (items.get(position).isPremium() && !AppUtils.isPremium(context))
            holder.btnClose.setVisibility(View.VISIBLE);
        else
            holder.btnClose.setVisibility(View.GONE);


    }

    /**
     * Sets the selection without calling the listener; passing 0 or NO_POSITION hides every
     * overlay.
     */
    public void selectPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.image_view_image_select)
        ImageView imageView;

        @BindView(R.id.iv_overlay)
        ImageView iv_overlay;

        @BindView(R.id.frame)
        FrameLayout frame;

        @BindView(R.id.main)
        RelativeLayout main;

        @BindView(R.id.btnClose)
        ImageView btnClose;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R.id.frame)
        protected void onClick(View v) {
            // The selection is stored and a rebind is requested before the listener is told the
            // position.
            selectedPosition = (int) v.getTag(R.string.action_settings);
            notifyDataSetChanged();
            listener.onItemSelected(v.getTag());
        }


    }


}
