/*
 * Shows an int array of colors as swatches in one of several shapes and marks the selected one.
 * onBindViewHolder picks the circle or the rectangle container by shapeStyle, colors the swatch
 * and turns the selection mark on or off. Each cont view carries the color as its plain tag and
 * the position as a keyed tag. A tap sends the color to ItemSelectListener, makes the tapped
 * position the selection and redraws all rows.
 */
package com.Quanerix.MirrorPhotoEditorCollage.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.Quanerix.MirrorPhotoEditorCollage.R;
import photo.editor.core.ui.listener.ItemSelectListener;

public class ColorsListAdapter2 extends RecyclerView.Adapter<ColorsListAdapter2.ViewHolder> {
    private Context context;
    private int[] colors;
    /**
     * NO_POSITION means no selection. The constructor's value replaces this default of 0.
     */
    private int selectedPosition = 0;
    ShapeStyle shapeStyle;
    private ItemSelectListener listener;
    /**
     * Only the four CIRCLE and RECT values have a case in onBindViewHolder; the two SQUARE values
     * match none, so for them only the tags are set.
     */
    public enum ShapeStyle{
        CIRCLE_WITH_MARGIN,CIRCLE,RECT_WITH_MARGIN,RECT,SQUARE_WITH_MARGIN,SQUARE;

    }
    /**
     * selectedPosition is the row marked at first; pass RecyclerView.NO_POSITION to start with
     * none marked.
     */
    public ColorsListAdapter2(Context context, ShapeStyle shapeStyle, int[] colors,int selectedPosition, ItemSelectListener listener) {
        this.context = context;
        this.colors = colors;
        this.shapeStyle=shapeStyle;
        this.selectedPosition=selectedPosition;
        this.listener=listener;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        int color=colors[position];
        switch (shapeStyle){
            case RECT_WITH_MARGIN:
            {
                // Each case sets the visibility of both containers, since a recycled holder may
                // have shown the other shape.
                viewHolder.circularVIew.setVisibility(View.GONE);
                viewHolder.rectView.setVisibility(View.VISIBLE);
                Drawable drawable = context.getResources().getDrawable(R.drawable.color_rectangle);

                // Mode.SRC draws the color in place of the drawable's own pixels, alpha included.
                drawable.setColorFilter(color, PorterDuff.Mode.SRC);

                viewHolder.viewRectColor.setBackgroundDrawable(drawable);


                // The stroke drawable on the selector marks the selected rectangle, and resource 0
                // removes it on other rows.
                if (selectedPosition != RecyclerView.NO_POSITION && selectedPosition == position) {
                    viewHolder.viewRectSelector.setBackgroundResource(R.drawable.color_rectangle_stroke);

                } else {
                    viewHolder.viewRectSelector.setBackgroundResource(0);

                }
            }
            break;

            case RECT:
            {
                viewHolder.circularVIew.setVisibility(View.GONE);
                viewHolder.rectView.setVisibility(View.VISIBLE);
                // RECT drops the container padding, so the swatch fills the row.
                viewHolder.rectView.setPadding(0,0,0,0);
                viewHolder.rectView.invalidate();
                Drawable drawable = context.getResources().getDrawable(R.drawable.color_rectangle);

                drawable.setColorFilter(color, PorterDuff.Mode.SRC);

                viewHolder.viewRectColor.setCardBackgroundColor(color);


                viewHolder.viewRectSelector.setCardBackgroundColor(color);

                // Unselected rows show only the color card. The selected row hides it and shows
                // the selector card and selector_view instead; both start hidden here so a
                // recycled holder never keeps an old mark.
                viewHolder.viewRectSelector.setVisibility(View.INVISIBLE);

                viewHolder.selector_view.setVisibility(View.INVISIBLE);

                viewHolder.viewRectColor.setVisibility(View.VISIBLE);


                if (selectedPosition != RecyclerView.NO_POSITION && selectedPosition == position) {

                    viewHolder.viewRectColor.setVisibility(View.INVISIBLE);
                    viewHolder.viewRectSelector.setVisibility(View.VISIBLE);

                    viewHolder.selector_view.setVisibility(View.VISIBLE);

                }

            }
            break;
            case CIRCLE_WITH_MARGIN:
            {
                viewHolder.circularVIew.setVisibility(View.VISIBLE);
                viewHolder.rectView.setVisibility(View.GONE);

                // The color filter is applied to viewColor's own background drawable rather than
                // to a new one.
                viewHolder.viewColor.getBackground().setColorFilter(color, PorterDuff.Mode.SRC);


                if (selectedPosition != RecyclerView.NO_POSITION && selectedPosition == position) {
                    viewHolder.viewColorSelector.setBackgroundResource(R.drawable.color_cicle_stroke);

                } else {
                    viewHolder.viewColorSelector.setBackgroundResource(0);

                }
            }
            break;

            case CIRCLE:
            {
                // CIRCLE drops the container padding, unlike CIRCLE_WITH_MARGIN.
                viewHolder.circularVIew.setPadding(0,0,0,0);
                viewHolder.circularVIew.setVisibility(View.VISIBLE);
                viewHolder.rectView.setVisibility(View.GONE);
                viewHolder.viewColor.getBackground().setColorFilter(color, PorterDuff.Mode.SRC);

                if (selectedPosition != RecyclerView.NO_POSITION && selectedPosition == position) {
                    viewHolder.viewColorSelector.setBackgroundResource(R.drawable.color_cicle_stroke);
                    viewHolder.viewColorSelector.setBackgroundResource(R.drawable.color_cicle_stroke);

                } else {
                    viewHolder.viewColorSelector.setBackgroundResource(0);
                    viewHolder.viewColorSelector.setBackgroundResource(0);

                }
            }
            break;
        }

        // The plain tag is the color sent to the listener, and the keyed tag is the position that
        // onClick selects.
        viewHolder.cont.setTag(colors[position]);
        viewHolder.cont.setTag(R.string.action_settings, position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_color2, viewGroup, false));
    }

    @Override
    public int getItemCount() {
        return this.colors.length;
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        @BindView(R.id.cont)
        View cont;

        @BindView(R.id.selector_view)
        View selector_view;

        @BindView(R.id.viewColor)
        View viewColor;

        @BindView(R.id.viewColorSelector)
        View viewColorSelector;

        @BindView(R.id.circularVIew)
        ViewGroup circularVIew;


        @BindView(R.id.viewRectColor)
        CardView viewRectColor;

        @BindView(R.id.viewRectSelector)
        CardView viewRectSelector;

        @BindView(R.id.rectView)
        FrameLayout rectView;

        @OnClick
        protected void onClick(View v) {
            // The listener gets the color before selectedPosition moves, then notifyDataSetChanged
            // rebinds every row to move the mark.
            ColorsListAdapter2.this.listener.onItemSelected(v.getTag());
            selectedPosition = (Integer)v.getTag(R.string.action_settings);
            notifyDataSetChanged();
        }
    }
}
