/*
 * Shows a list of ColorItem entries as image-and-title rows and keeps one row highlighted. Each
 * bind writes the row's position into its frame tag. A frame click reads that tag back, stores it
 * as the selection, passes it to the ItemSelectListener and rebinds every row, so only the
 * selected row gets the accent background. Thumbnails are loaded through Glide at a fixed 60 dp
 * square size.
 */
package com.Quanerix.MirrorPhotoEditorCollage.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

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

public class FitCategoryItemAdapter extends RecyclerView.Adapter<FitCategoryItemAdapter.ViewHolder> {

    List<ColorItem> items;

    private RequestOptions requestOptions;
    private Context context;
    private ItemSelectListener listener;
    private int thumbSize;
    /**
     * Starts at 0, so the first row is highlighted before any click.
     */
    private int selectedPosition = 0;

    public FitCategoryItemAdapter(Context context, List<ColorItem> items, ItemSelectListener listener) {
        this.context = context;
        this.listener = listener;
        this.items = items;
        AppUtils appUtils = AppUtils.getInstance();
        DisplayMetrics displayMetrics = appUtils.getDisplayMetrics(context);

        int radius = appUtils.dpToPx(context, 3);
        thumbSize = appUtils.dpToPx(context, 60);
        // Shared by every bind: decodes at thumbSize by thumbSize pixels and shows a placeholder
        // color until the image arrives.
        requestOptions = new RequestOptions()
                .override(thumbSize, thumbSize)
                .placeholder(R.color.tumblr_red);


    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fit_category_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // Both branches set a color, so a recycled holder never keeps the highlight of the row it
        // showed before.
        if (selectedPosition == position) {
            holder.imageView.setBackgroundColor(context.getResources().getColor(R.color.colorAccent));
        } else {
            holder.imageView.setBackgroundColor(context.getResources().getColor(R.color.transparent));
        }

        int resId = items.get(position).getImageRes();

        holder.tv_title.setText(items.get(position).getTitle());
        Glide.with(context).load(resId).apply(requestOptions).into(holder.imageView);
        // onClick casts this Integer position back to int and hands it to the listener.
        holder.frame.setTag(position);


    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.image_view_image_select)
        ImageView imageView;

        @BindView(R.id.tv_title)
        TextView tv_title;

        @BindView(R.id.frame)
        ViewGroup frame;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R.id.frame)
        protected void onClick(View v) {
            // Example: with row 0 selected, tapping row 2 sets selectedPosition to 2 and sends 2
            // to the listener. The full rebind then turns row 0 transparent and row 2 accent.
            selectedPosition = (int) v.getTag();
            listener.onItemSelected(v.getTag());
            notifyDataSetChanged();
        }


    }


}
