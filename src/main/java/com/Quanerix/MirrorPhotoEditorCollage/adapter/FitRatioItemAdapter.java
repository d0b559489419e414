/*
 * Lists aspect-ratio options as rows with a label and an icon, and highlights the selected one.
 * onBindViewHolder chooses the icon drawable by comparing the item's ratio with fixed float
 * constants, and takes the label from the item's title. The frame tag carries the position. A
 * click stores that position as the selection, reports it to the ItemSelectListener and rebinds
 * all rows.
 */
package com.Quanerix.MirrorPhotoEditorCollage.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.Quanerix.MirrorPhotoEditorCollage.R;
import com.Quanerix.MirrorPhotoEditorCollage.utility.AppUtils;
import com.bumptech.glide.request.RequestOptions;
import photo.editor.core.ui.listener.ItemSelectListener;
import photo.editor.core.data.ColorItem;

import java.util.List;

public class FitRatioItemAdapter extends RecyclerView.Adapter<FitRatioItemAdapter.ViewHolder> {

    List<ColorItem> items;

    private Context context;
    private ItemSelectListener listener;
    private int thumbSize;
    /**
     * Row 0 is shown as selected until the first click.
     */
    private int selectedPosition = 0;

    public FitRatioItemAdapter(Context context, List<ColorItem> items, ItemSelectListener listener) {
        this.context = context;
        this.listener = listener;
        this.items = items;
        AppUtils appUtils = AppUtils.getInstance();
        DisplayMetrics displayMetrics = appUtils.getDisplayMetrics(context);

        int radius = appUtils.dpToPx(context, 3);
        thumbSize = appUtils.dpToPx(context, 60);
        RequestOptions requestOptions = new RequestOptions()
                .override(thumbSize, thumbSize)
                .placeholder(R.color.tumblr_red);


    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fit_option_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // Selected rows get an accent tint on both the icon and the label. Other rows clear the
        // tint and use the primary text color, which undoes any tint a recycled holder carried.
        if (selectedPosition == position) {
            holder.icon.setColorFilter(context.getResources().getColor(R.color.colorAccent));
            holder.imageView.setTextColor(context.getResources().getColor(R.color.colorAccent));
        } else {
            holder.icon.setColorFilter(null);
            holder.imageView.setTextColor(context.getResources().getColor(R.color.textPrimary));
        }

        int resId = items.get(position).getImageRes();


        holder.imageView.setText(items.get(position).getTitle());

        // Ratios are matched with exact float equality, so only values equal to these literals
        // pick an icon; for example, a ratio of .75F selects ic_3x4. When no branch matches, the
        // icon is not set here and keeps whatever drawable the holder already had.
        if (items.get(position).getRatio() == 1F) {
            holder.icon.setImageResource(R.drawable.ic_1x1);

        } else if (items.get(position).getRatio() == .75F) {
            holder.icon.setImageResource(R.drawable.ic_3x4);
        } else if (items.get(position).getRatio() == 1.3333f) {
            holder.icon.setImageResource(R.drawable.ic_4x3);
        } else if (items.get(position).getRatio() == .56333F) {
            holder.icon.setImageResource(R.drawable.ic_9x16);

        } else if (items.get(position).getRatio() == 1.7777778F) {
            holder.icon.setImageResource(R.drawable.ic_16x9);

        } else if (items.get(position).getRatio() == 1.9047619F || items.get(position).getRatio() == 1.7751479F) {
            holder.icon.setImageResource(R.drawable.ic_4x3);

        }

        // onClick casts this tag back to int, so it must stay an Integer.
        holder.frame.setTag(position);


    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.image_view_image_select)
        TextView imageView;

        @BindView(R.id.icon)
        ImageView icon;

        @BindView(R.id.card)
        ViewGroup card;

        @BindView(R.id.frame)
        RelativeLayout frame;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R.id.frame)
        protected void onClick(View v) {
            // The listener is called before notifyDataSetChanged, so it gets the new position
            // while the rows still show the old highlight.
            selectedPosition = (int) v.getTag();
            listener.onItemSelected(v.getTag());
            notifyDataSetChanged();
        }


    }


}
