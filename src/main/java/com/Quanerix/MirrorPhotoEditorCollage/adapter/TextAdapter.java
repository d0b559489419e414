package com.Quanerix.MirrorPhotoEditorCollage.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.Quanerix.MirrorPhotoEditorCollage.R;
import com.Quanerix.MirrorPhotoEditorCollage.utility.ICallBack;

import java.util.ArrayList;

/**
 * Font list of the mirror editor's text panel: "Abc" in each typeface (index 0 is the default
 * typeface). The selected row's text uses the accent colour, the others are white. A tap reports
 * the typeface and its position.
 */
public class TextAdapter extends RecyclerView.Adapter<TextAdapter.ViewHolder> {
    private Context context;
    private ArrayList<Typeface> typefaces;
    private ICallBack callBack;
    private int selectedPosition = 0;

    public TextAdapter(Context context, ArrayList<Typeface> typefaces, ICallBack callBack) {
        this.context = context;
        this.typefaces = typefaces;
        this.callBack = callBack;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_text_font, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.text.setTypeface(typefaces.get(position));
        holder.text.setTextColor(ContextCompat.getColor(context, selectedPosition == position ? R.color.colorAccent : R.color.white));
    }

    @Override
    public int getItemCount() {
        return typefaces.size();
    }

    protected class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView text;

        ViewHolder(View view) {
            super(view);
            text = view.findViewById(R.id.font_text);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getBindingAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            // Only the old and the new rows are redrawn.
            int oldPosition = selectedPosition;
            selectedPosition = position;
            notifyItemChanged(oldPosition);
            notifyItemChanged(position);
            callBack.onComplete(typefaces.get(position), position);
        }
    }
}
