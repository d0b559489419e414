/*
 * Shows stickers stored as asset files in square tiles sized to a quarter of the screen width.
 * Each bind reads the sticker from assets into a Drawable through the holder's loadSticker and
 * hands it to Glide. A click records the tapped position and passes the frame tag to the
 * ItemSelectListener; depending on useIndexTag, that tag is either the position or the ColorItem
 * itself. updateData swaps the list and the context and then rebinds.
 */
package com.Quanerix.MirrorPhotoEditorCollage.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class StickerAdapter1 extends RecyclerView.Adapter<StickerAdapter1.ViewHolder> {

    List<ColorItem> items;

    private RequestOptions requestOptions;
    private Context context;
    private ItemSelectListener listener;
    private int thumbSize;
    private int selectedPosition;


    public StickerAdapter1(Context context, List<ColorItem> items, boolean useIndexTag, ItemSelectListener listener) {
        this.context = context;
        // Instance field initializers run before the constructor body, so the false at the field's
        // declaration is applied first and this assignment wins.
        this.useIndexTag = useIndexTag;
        this.listener = listener;
        this.items = items;
        AppUtils appUtils = AppUtils.getInstance();
        DisplayMetrics displayMetrics = appUtils.getDisplayMetrics(context);

        int radius = appUtils.dpToPx(context, 3);
        // A quarter of the screen width in pixels, rounded: on a 1080-pixel-wide display this is
        // 270.
        thumbSize = Math.round(displayMetrics.widthPixels / 4f);
        requestOptions = new RequestOptions()
                .override(thumbSize, thumbSize)
                .placeholder(R.color.transparent);
    }

    boolean useIndexTag = false;

    /**
     * Only context and items are replaced; the tag mode chosen in the constructor stays in effect.
     */
    public void updateData(Context context, List<ColorItem> items, boolean useIndexTag) {
        this.context = context;
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sticker_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        holder.imageView.setBackgroundResource(0);
        holder.imageView.setImageBitmap(null);
        // Forces the ImageView to the thumbSize square before the load, since a recycled holder
        // keeps its old layout params. requestLayout applies the change.
        holder.imageView.getLayoutParams().width = thumbSize;
        holder.imageView.getLayoutParams().height = thumbSize;
        holder.imageView.getLayoutParams().width = thumbSize;
        holder.imageView.getLayoutParams().height = thumbSize;
        holder.imageView.requestLayout();

        // Appending an empty string turns the folder value into a String. The asset opened is
        // folder/fileName.
        holder.loadSticker(context, items.get(position).getFolder() + "", items.get(position).getFileName());
        // This tag is what the listener receives: the Integer position when useIndexTag is set,
        // otherwise the ColorItem at that position.
        if (useIndexTag) {
            holder.frame.setTag(position);
        } else {
            holder.frame.setTag(items.get(position));
        }
        // The keyed tag always holds the position, so onClick can read it whatever the plain tag
        // holds.
        holder.frame.setTag(R.string.action_settings, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.image_view_image_select)
        ImageView imageView;

        @BindView(R.id.frame)
        RelativeLayout frame;

        @BindView(R.id.main)
        RelativeLayout main;


        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R.id.frame)
        protected void onClick(View v) {

            // After the position is stored, the plain tag goes to the listener and then every row
            // is asked to rebind.
            selectedPosition = (int) v.getTag(R.string.action_settings);
            listener.onItemSelected(v.getTag());
            notifyDataSetChanged();
        }


        /**
         * Per-holder fields reused by every loadSticker call on this holder.
         */
        Drawable drawable;
        InputStream stream = null;

        public void loadSticker(Context context, String path, String name) {
            try {
                stream = context.getAssets().open(path + "/" + name);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // load image as Drawable
            drawable = Drawable.createFromStream(stream, null);
            // The stream is closed once createFromStream has read it into the Drawable.
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Glide loads the decoded Drawable into the tile using the adapter's shared options,
            // so thumbSize and the transparent placeholder apply.
            Glide.with(context).load(drawable).apply(requestOptions).into(imageView);
        }

    }


}
