/*
 * Lists the static FilterItems.items array as filter thumbnails loaded through Glide, with the
 * selected row's frame on an accent background. Row size comes from the width given to the
 * constructor, less a 3 dp gap. Each frame's tag is its position; a tap makes it the selection,
 * passes the same tag to FilterItemListener and redraws all rows. The selection starts at 0, so
 * the first filter is highlighted before any tap.
 */
package com.Quanerix.MirrorPhotoEditorCollage.adapter;

import android.content.Context;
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
import com.Quanerix.MirrorPhotoEditorCollage.utility.FilterItemListener;
import photo.editor.kit.filter.FilterItem;
import photo.editor.kit.filter.FilterItems;

public class FilterAdapterNew extends RecyclerView.Adapter<FilterAdapterNew.ViewHolder> {
    private Context context;
    private FilterItemListener listener;
    private int itemWidth;
    private int spacing;
    private int selectedPosition = 0;
    private com.bumptech.glide.request.RequestOptions  requestOptions;




    public FilterAdapterNew(Context context, int width, FilterItemListener filterItemListener) {
        this.context = context;
        this.listener = filterItemListener;
        AppUtils appUtils = AppUtils.getInstance();
        appUtils.initialize(context);
        // 3 dp gap subtracted from the given width, e.g. width=200 px with 3 dp=9 px gives 191 px
        // thumbnails.
        this.spacing = appUtils.dpToPx(context, 3.0f);
        // The width is used as given with no lower bound, so a width at or under the gap gives an
        // itemWidth of zero or less.
        this.itemWidth = width - this.spacing;

        int[] colors = context.getResources().getIntArray(R.array.color1);


        // Glide decodes each thumbnail to an itemWidth square and shows the accent color until it
        // loads.
        requestOptions = new com.bumptech.glide.request.RequestOptions()
                .override(itemWidth, itemWidth).placeholder(R.color.colorAccent);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        // Scale type and padding are reset on each bind because holders are recycled.
        viewHolder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        viewHolder.imageView.setPadding(0, 0, 0, 0);

        FilterItem filterItem = FilterItems.items[position];
        // The vip badge is hidden for every filter.
        viewHolder.vip.setVisibility(View.GONE);
        // Only the selected row gets the accent background; NO_POSITION never matches any position.
        if (this.selectedPosition == RecyclerView.NO_POSITION || this.selectedPosition != position) {
            viewHolder.frame.setBackgroundColor(this.context.getResources().getColor(R.color.transparent));
        } else {
            viewHolder.frame.setBackgroundColor(this.context.getResources().getColor(R.color.colorAccent));
        }

        int resId=FilterItems.items[position].resId;


        com.bumptech.glide.Glide.with( context).load(resId).apply(requestOptions).into(viewHolder.imageView);

        // The position tag is what onClick stores and forwards.
        viewHolder.frame.setTag(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_option_items2, viewGroup, false));
    }

    @Override
    public int getItemCount() {
        return FilterItems.items.length;
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.frame)
        RelativeLayout frame;
        @BindView(R.id.image_view_image_select)
        ImageView imageView;
        @BindView(R.id.main)
        RelativeLayout main;
        @BindView(R.id.text)
        TextView text;
        @BindView(R.id.image_vip)
        ImageView vip;

        ViewHolder(View view) {
            super(view);
            // bind must come first, because it sets main, whose layout params are changed next.
            ButterKnife.bind(this, view);
            view = this.main;
            // The row is a quarter taller than it is wide, using integer division: itemWidth 101
            // gives a height of 101 + 25 = 126.
            view.getLayoutParams().height = itemWidth + (itemWidth / 4) ;
            view.getLayoutParams().width = itemWidth;
        }

        @OnClick
        protected void onClick(View view) {
            // Stores the tapped position, passes the same Integer tag on to the listener and
            // redraws the rows so the highlight moves.
            selectedPosition = (int) view.getTag();
            // The listener receives the boxed Integer tag, not a FilterItem.
            listener.onFilterSelected(view.getTag());
            notifyDataSetChanged();
        }
    }
}
