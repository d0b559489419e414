/*
 * Shows an int array of drawable ids as square thumbnails, tinting the selected row with the
 * accent color and all others white. Binding stores each row's id and position as keyed tags on
 * its frame. A tap reads them back, moves the selection with setSelectedPosition and hands both to
 * the ICallBack. An id of 0 shows the none icon but is still passed on as 0.
 */
package com.Quanerix.MirrorPhotoEditorCollage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.Quanerix.MirrorPhotoEditorCollage.R;
import com.Quanerix.MirrorPhotoEditorCollage.utility.ICallBack;

/**
 * Horizontal list of the mirror arrangement thumbnails (image resource ids). One row is tinted as
 * selected. The arrangements have no premium state, so the badge stays hidden.
 */
public class BackgroundAdapter extends RecyclerView.Adapter<BackgroundAdapter.ViewHolder> {
    private Context context;
    private ICallBack listener;
    private float itemSize;
    private int[] items;
    /**
     * Starts at 0, so the first row is tinted until another is picked; it is package-visible and
     * also changed by setSelectedPosition.
     */
    int selectedPosition = 0;


    public BackgroundAdapter(Context context, int[] items, ICallBack itemClickListener, float itemSize) {
        this.context = context;
        this.listener = itemClickListener;
        this.items = items;
        this.itemSize = itemSize;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        int backgroundRes=items[position];
        // A 0 entry has no drawable of its own, so the selector_ic_none icon stands in for it.
        if(backgroundRes==0){
            viewHolder.imageView.setImageResource(R.drawable.selector_ic_none);
        }
        else {
            viewHolder.imageView.setImageResource(backgroundRes);
        }


        if(selectedPosition == position) {
            viewHolder.  imageView.setColorFilter(ContextCompat.getColor(context, R.color.colorAccent));

        }else {
            viewHolder.  imageView.setColorFilter(ContextCompat.getColor(context, R.color.white));

        }

        // The keys are string resource ids because View.setTag(int, Object) needs an app resource
        // id as its key; onClick reads these two tags back.
        viewHolder.frame.setTag(R.string.zero,backgroundRes);
        viewHolder.frame.setTag(R.string.one,position);
        // No arrangement is premium, so the badge never shows.
        viewHolder.btnClose.setVisibility(View.GONE);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_image_bg1, viewGroup, false));
    }

    /**
     * Refreshes the previously selected row and the new one, then the whole list.
     */
    public void setSelectedPosition(int position) {
        notifyItemChanged(selectedPosition);
        selectedPosition = position;
        notifyItemChanged(position);
        notifyDataSetChanged();

    }


    @Override
    public int getItemCount() {
        return this.items.length;
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.image_view_image_select)
        ImageView imageView;
        @BindView(R.id.btnClose)
        ImageView btnClose;
        @BindView(R.id.frame)
        CardView frame;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // The cast needs the image's parent to supply FrameLayout.LayoutParams, and itemSize
            // is truncated, so 120.7 becomes 120 px for both sides.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) imageView.getLayoutParams();
            layoutParams.height = (int) BackgroundAdapter.this.itemSize;
            layoutParams.width = (int) BackgroundAdapter.this.itemSize;
            imageView.setLayoutParams(layoutParams);
        }

        @OnClick
        protected void onClick(View v) {
            // The position comes from the keyed tag set in onBindViewHolder, not from
            // getAdapterPosition.
            int position = ((Integer)v.getTag(R.string.one));
            // Moves the tint to the tapped row.
            setSelectedPosition(position);

                BackgroundAdapter.this.listener.onComplete(v.getTag(R.string.zero), (Integer) v.getTag(R.string.one));

        }
    }
}
