/*
 * The adapter keeps one selectedPosition that both binding and clicks use. Binding reads it to
 * pick each cell's background. A click stores the new position, redraws the old and the new cells,
 * and then calls the callback.
 */
package com.Quanerix.MirrorPhotoEditorCollage.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.Quanerix.MirrorPhotoEditorCollage.R;
import com.Quanerix.MirrorPhotoEditorCollage.ui.App;
import com.Quanerix.MirrorPhotoEditorCollage.utility.ICallBack;

/**
 * Colour grid of the mirror editor's text panel, one cell per colour resource of App.textColors.
 * The selected cell gets a white frame. A tap reports the colour resource id and its position.
 */
public class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.ViewHolder> {
    private Context context;
    private int[] colors;
    private ICallBack callBack;
    /**
     * Starts at 0, so the first colour is framed before any tap.
     */
    private int selectedPosition = 0;

    public ColorAdapter(Context context, ICallBack callBack) {
        this.context = context;
        // Read once, when the adapter is built; the entries are colour resource ids, not ARGB
        // values.
        this.colors = App.getInstance().textColors;
        this.callBack = callBack;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_color, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // getColor resolves the resource id, so an entry that is not a colour resource throws
        // here.
        holder.color.setBackgroundColor(ContextCompat.getColor(context, colors[position]));
        // Both branches set the cell background, so a recycled cell never keeps another cell's
        // frame.
        holder.itemView.setBackgroundColor(selectedPosition == position ? ContextCompat.getColor(context, R.color.white) : Color.TRANSPARENT);
    }

    @Override
    public int getItemCount() {
        return colors.length;
    }

    protected class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        View color;

        ViewHolder(View view) {
            super(view);
            color = view.findViewById(R.id.color_view);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // NO_POSITION is returned while the holder is being removed or its data is pending;
            // the tap is then ignored.
            int position = getBindingAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            // The old position is saved before it is overwritten, so its frame can be cleared.
            // Tapping the framed cell just redraws that one cell twice.
            int oldPosition = selectedPosition;
            selectedPosition = position;
            notifyItemChanged(oldPosition);
            notifyItemChanged(position);
            callBack.onComplete(colors[position], position);
        }
    }
}
