/*
 * Lists ColorItem entries as thumbnails, either as a view background sized to 60 dp or loaded
 * through Glide. The selected row gets a tinted toggle box as its foreground, and premium items
 * the user has not unlocked get a badge. Each frame carries two tags: the plain tag sent to
 * ItemSelectListener, and a keyed position tag that onClick turns into the new selection before
 * redrawing every row. updateItems swaps the list, context and display mode together.
 */
package com.Quanerix.MirrorPhotoEditorCollage.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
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
import photo.editor.core.ui.listener.ItemSelectListener;
import photo.editor.core.data.ColorItem;

import java.util.List;

public class BgListItemAdapter extends RecyclerView.Adapter<BgListItemAdapter.ViewHolder> {
    private Context context;
    private ItemSelectListener listener;
    List<ColorItem> items;
    /**
     * NO_POSITION means nothing is selected, so no row starts highlighted.
     */
    private int itemSize, selectedPosition = RecyclerView.NO_POSITION;
    private com.bumptech.glide.request.RequestOptions requestOptions;
    private int padding;
    /**
     * Picks the display path in onBindViewHolder; only updateItems changes it, so it starts false.
     */
    boolean useBackgroundRes = false;
    boolean useTagPosition = false;

    /**
     * When useTagPosition is true, a click passes the adapter position to the listener; otherwise
     * it passes the item's resource id.
     */
    public BgListItemAdapter(Context context, List<ColorItem> items, boolean useTagPosition, ItemSelectListener itemSelectListener) {
        this.context = context;
        this.useTagPosition = useTagPosition;
        this.listener = itemSelectListener;
        this.items = items;
        AppUtils appUtils = AppUtils.getInstance();
        appUtils.initialize(context);
        // 60 dp in pixels, used both for the background-mode size and for Glide's override size.
        this.itemSize = appUtils.dpToPx(context, 60.0f);
        this.requestOptions = new com.bumptech.glide.request.RequestOptions
                ().override(itemSize, itemSize).placeholder(R.color.transparent);
    }

    public void updateItems(Context context,List<ColorItem>items,boolean useBackgroundRes) {
        this.useBackgroundRes=useBackgroundRes;
        this.context=context;
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {


        int resid=items.get(position).getResId();
        // Holders are recycled, so the old background and bitmap are cleared before either path
        // draws.
        viewHolder.imageView.setBackgroundResource(0);
        viewHolder.imageView.setImageBitmap(null);

        if(useBackgroundRes){
            // Setting the layout params sizes the image to the 60 dp square, and requestLayout
            // applies the change.
            viewHolder.imageView.getLayoutParams().width = itemSize;
            viewHolder.imageView.getLayoutParams().height = itemSize;
            viewHolder.imageView.requestLayout();
            viewHolder.imageView.setBackgroundResource(items.get(position).getResId());
        }
        else {
            viewHolder.imageView.setPadding(padding, padding, padding, padding);
             // Glide decodes to an itemSize square and shows a transparent placeholder until the
             // image loads.
             com.bumptech.glide.Glide.with(context).load( items.get(position).getResId()).apply(requestOptions).into(viewHolder.imageView);
        }

        // mutate gives this drawable its own state, so tinting one row's box leaves the other
        // rows' boxes unchanged.
        Drawable drawable = context.getResources().getDrawable(R.drawable.togglebox).mutate();

        if (this.selectedPosition != RecyclerView.NO_POSITION && this.selectedPosition == position) {
            // setTint needs API 21, so older devices get the same accent color through an SRC_IN
            // color filter.
            if(Build.VERSION.SDK_INT<Build.VERSION_CODES.LOLLIPOP){
                drawable.setColorFilter(context.getResources().getColor(R.color.colorAccent), PorterDuff.Mode.SRC_IN);
            }
            else {
                drawable.setTint(context.getResources().getColor(R.color.colorAccent));

            }
        }
        else {
            if(Build.VERSION.SDK_INT<Build.VERSION_CODES.LOLLIPOP){
                drawable.setColorFilter(context.getResources().getColor(R.color.transparent), PorterDuff.Mode.SRC_IN);
            }
            else {
                drawable.setTint(context.getResources().getColor(R.color.transparent));
            }
        }

        viewHolder.frame.setForeground(drawable);

        if (useTagPosition) {
            viewHolder.frame.setTag(position);
        } else {
            viewHolder.frame.setTag(resid);
        }

        // The keyed tag always holds the position, so onClick can update the selection whichever
        // plain tag was set.
        viewHolder.frame.setTag(R.string.action_settings,position);
        // The badge shows only when the item is premium and AppUtils reports the user as not
        // premium.
        if (items.get(position).isPremium() && !AppUtils.isPremium(context)) {
            viewHolder.btnClose.setVisibility(View.VISIBLE);
        } else {
            viewHolder.btnClose.setVisibility(View.GONE);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.bg_list_item, viewGroup, false));
    }


    @Override
    public int getItemCount() {
        return this.items.size();
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.frame)
        FrameLayout frame;
        @BindView(R.id.image_view_image_select)
        ImageView imageView;
        @BindView(R.id.main)
        RelativeLayout main;
        @BindView(R.id.btnClose)
        ImageView btnClose;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        @OnClick
        protected void onClick(View v) {
            // The selection is set before the listener call, and notifyDataSetChanged after it
            // repaints every toggle box.
            selectedPosition = ((Integer)v.getTag(R.string.action_settings));
            listener.onItemSelected(v.getTag());
            notifyDataSetChanged();
        }
    }
}
