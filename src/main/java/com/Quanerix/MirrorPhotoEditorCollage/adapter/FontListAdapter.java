/*
 * Shows each font path from FontAssets.fontPaths as a sample "Abc" drawn in that typeface, with
 * the selected font in the accent color. Unlike a full rebind, a click recolors the old and new
 * TextViews directly. selectedText remembers which view is currently highlighted.
 */
package com.Quanerix.MirrorPhotoEditorCollage.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.Quanerix.MirrorPhotoEditorCollage.R;
import photo.editor.core.ui.listener.ItemSelectListener;
import photo.editor.core.data.FontAssets;

import java.util.ArrayList;

public class FontListAdapter extends RecyclerView.Adapter<FontListAdapter.ViewHolder> {


    /**
     * Assigned by reference, so this is the FontAssets.fontPaths list itself, not a copy.
     */
    private ArrayList<String> fonts;
    private Context context;
    private ItemSelectListener listener;
    private int selectedPosition = 0;
    private TextView selectedText;

    public FontListAdapter(Context context, ItemSelectListener listener) {
        this.context = context;
        fonts = FontAssets.fontPaths;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_text, parent, false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Takes the text between the last slash and the last dot: for "fonts/abc.ttf" the indices
        // are 6 and 9, giving "abc". A path with no dot after its last slash makes substring
        // throw.
        String fontName = fonts.get(position).substring(fonts.get(position).lastIndexOf("/") + 1, fonts.get(position).lastIndexOf("."));
        String textSample = "Abc";
        holder.txt.setText(textSample);
        String path = fonts.get(position);
        // A Typeface is created from the asset on every bind, including rebinds of the same row.
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), path);
        holder.txt.setTypeface(typeface);
        if (selectedPosition == position) {
            holder.txt.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
            // Remembers this row's TextView so the next click can turn it white again.
            selectedText = holder.txt;
        } else {
            holder.txt.setTextColor(ContextCompat.getColor(context, R.color.white));

        }
        // The plain tag holds the font path, which the listener receives. The
        // R.string.action_settings tag holds the position used for selection.
        holder.cont.setTag(fonts.get(position));
        holder.cont.setTag(R.string.action_settings, position);
    }

    @Override
    public int getItemCount() {
        return fonts.size();
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.txt)
        TextView txt;

        @BindView(R.id.cont)
        View cont;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R.id.cont)
        protected void onClick(View v) {
            // The listener gets the path first. Then the previously highlighted text is reset to
            // white and this row's text turns accent, all without notifyDataSetChanged.
            listener.onItemSelected(v.getTag());
            if (selectedText != null)
                selectedText.setTextColor(ContextCompat.getColor(context, R.color.white));
            selectedPosition = (int) v.getTag(R.string.action_settings);
            txt.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
            selectedText = txt;
        }


    }
}
