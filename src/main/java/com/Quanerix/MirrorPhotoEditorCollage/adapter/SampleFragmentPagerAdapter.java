/*
 * The pager asks getItem for each page, and getItem builds a StickerPageFragment that carries only
 * its page index in its arguments. Each page takes that index into DataHelper's sticker tabs and
 * shows the tab's sub-items in a four-column grid. Glide loads each image from the APK assets. A
 * tap builds the same asset path and hands it to the enclosing MirrorFragment.
 */
package com.Quanerix.MirrorPhotoEditorCollage.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.Quanerix.MirrorPhotoEditorCollage.R;
import com.Quanerix.MirrorPhotoEditorCollage.model.DataHelper;
import com.Quanerix.MirrorPhotoEditorCollage.ui.MirrorFragment;
import com.bumptech.glide.Glide;

import java.util.List;

import photo.editor.core.data.ColorItem;

/**
 * The mirror editor's sticker pages: one page per DataHelper sticker tab (eight). The tabs show
 * icons only, so the page titles are empty.
 */
public class SampleFragmentPagerAdapter extends FragmentPagerAdapter {
    /**
     * Each position up to this count is used as an index into stickerTabs(), so the count must not
     * exceed the number of tabs there.
     */
    private static final int PAGE_COUNT = 8;

    public SampleFragmentPagerAdapter(FragmentManager fm, Context context) {
        // With this behaviour only the visible page is resumed; neighbouring pages stay at
        // STARTED.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when the fragment manager has no fragment yet for
        // the position.
        return StickerPageFragment.newInstance(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return "";
    }

    /**
     * A grid of the asset stickers of one tab. A tap adds the sticker through the parent
     * MirrorFragment.
     */
    public static class StickerPageFragment extends Fragment {
        private static final String ARG_PAGE = "page";

        /**
         * The page goes into the arguments Bundle rather than a constructor, so it survives when
         * the system recreates the fragment.
         */
        public static StickerPageFragment newInstance(int page) {
            Bundle args = new Bundle();
            args.putInt(ARG_PAGE, page);
            StickerPageFragment fragment = new StickerPageFragment();
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            RecyclerView grid = (RecyclerView) inflater.inflate(R.layout.fragment_sticker_page, container, false);
            grid.setLayoutManager(new GridLayoutManager(getContext(), 4));
            // Arguments are set only by newInstance, and the page number picks the tab: page 3
            // shows the sub-items of stickerTabs().get(3).
            List<ColorItem> stickers = DataHelper.getInstance().stickerTabs().get(getArguments().getInt(ARG_PAGE)).getSubItems();
            grid.setAdapter(new StickerGridAdapter(stickers));
            return grid;
        }

        /**
         * Hands the asset path ("folder/file") to the parent MirrorFragment.
         */
        void onStickerTapped(String assetPath) {
            // instanceof is false for a null parent, so a page not nested in a MirrorFragment
            // drops the tap.
            if (getParentFragment() instanceof MirrorFragment) {
                ((MirrorFragment) getParentFragment()).addSticker(assetPath);
            }
        }

        private class StickerGridAdapter extends RecyclerView.Adapter<StickerGridAdapter.ViewHolder> {
            private final List<ColorItem> stickers;

            StickerGridAdapter(List<ColorItem> stickers) {
                this.stickers = stickers;
            }

            @NonNull
            @Override
            public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sticker_page, parent, false));
            }

            @Override
            public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
                Glide.with(StickerPageFragment.this).load(Uri.parse("file:///android_asset/" + assetPath(position))).into(holder.image);
            }

            @Override
            public int getItemCount() {
                return stickers.size();
            }

            /**
             * Binding and tapping both use this path, so the image shown and the sticker added
             * always come from the same asset.
             */
            String assetPath(int position) {
                ColorItem sticker = stickers.get(position);
                return sticker.getFolder() + "/" + sticker.getFileName();
            }

            class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
                ImageView image;

                ViewHolder(View view) {
                    super(view);
                    image = view.findViewById(R.id.sticker_image);
                    view.setOnClickListener(this);
                }

                @Override
                public void onClick(View v) {
                    // The position is re-read at tap time because the holder may have been rebound
                    // since. NO_POSITION means it is detached, and the tap is then dropped.
                    int position = getBindingAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        onStickerTapped(assetPath(position));
                    }
                }
            }
        }
    }
}
