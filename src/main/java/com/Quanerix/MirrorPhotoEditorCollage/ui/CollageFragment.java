package com.Quanerix.MirrorPhotoEditorCollage.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.Quanerix.MirrorPhotoEditorCollage.R;
import com.Quanerix.MirrorPhotoEditorCollage.baseclass.BaseActivity;
import com.Quanerix.MirrorPhotoEditorCollage.utility.AppUtilityMethods;
import com.Quanerix.MirrorPhotoEditorCollage.utility.ImageUtils;

import java.util.ArrayList;

/**
 * Collage screen: the picked photos in one square frame, a grid of ceil(sqrt(n)) columns and as
 * many rows as needed, each photo centre-cropped into its cell. Save writes the frame as one
 * picture and opens ShareActivity on it.
 */
public class CollageFragment extends Fragment {
    private static final String ARG_URIS = "uris";
    /**
     * Side of the square frame in pixels, whatever the screen size.
     */
    static final int FRAME_SIZE = 1080;

    Bitmap collage;
    ImageView collageImage;

    /**
     * Arguments for this fragment: the picked photos.
     */
    public static Bundle getBundle(ArrayList<Uri> uris) {
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(ARG_URIS, uris);
        return bundle;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        BaseActivity activity = (BaseActivity) getActivity();
        activity.getSupportActionBar().show();
        activity.getSupportActionBar().setTitle(R.string.editor_collage_title);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        activity.showSaveOption(true);
        activity.showMenuHome(false);
        activity.showShareOption(false);
        activity.showMenuOption(false);
        ((MainActivity) activity).showAdView();
        return inflater.inflate(R.layout.fragment_collage, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        collageImage = view.findViewById(R.id.collageImage);
        ArrayList<Uri> uris = getArguments().getParcelableArrayList(ARG_URIS);
        collage = drawCollage(uris);
        collageImage.setImageBitmap(collage);
    }

    /**
     * Draws the photos row by row on a white square. With n photos the grid has ceil(sqrt(n))
     * columns and ceil(n / columns) rows, so cells are square only when both counts match; a photo
     * that can't be loaded leaves its cell white.
     */
    Bitmap drawCollage(ArrayList<Uri> uris) {
        int count = uris.size();
        int columns = (int) Math.ceil(Math.sqrt(count));
        int rows = (count + columns - 1) / columns;
        int cellWidth = FRAME_SIZE / columns;
        int cellHeight = FRAME_SIZE / rows;

        Bitmap frame = Bitmap.createBitmap(FRAME_SIZE, FRAME_SIZE, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(frame);
        canvas.drawColor(Color.WHITE);
        int maxSide = Math.max(cellWidth, cellHeight);
        for (int i = 0; i < count; i++) {
            Bitmap photo = ImageUtils.getInstance().loadBitmap(getContext(), uris.get(i), maxSide, maxSide);
            if (photo == null) {
                continue;
            }
            int left = (i % columns) * cellWidth;
            int top = (i / columns) * cellHeight;
            Rect cell = new Rect(left, top, left + cellWidth, top + cellHeight);
            canvas.drawBitmap(photo, centreCrop(photo.getWidth(), photo.getHeight(), cellWidth, cellHeight), cell, null);
            photo.recycle();
        }
        return frame;
    }

    /**
     * The largest middle part of a width x height photo that has the cell's aspect ratio.
     */
    static Rect centreCrop(int width, int height, int cellWidth, int cellHeight) {
        if ((long) width * cellHeight > (long) height * cellWidth) {
            int cropWidth = (int) ((long) height * cellWidth / cellHeight);
            int left = (width - cropWidth) / 2;
            return new Rect(left, 0, left + cropWidth, height);
        }
        int cropHeight = (int) ((long) width * cellHeight / cellWidth);
        int top = (height - cropHeight) / 2;
        return new Rect(0, top, width, top + cropHeight);
    }

    /**
     * Saves the frame into the Images folder that FolderActivity scans and opens ShareActivity on
     * it. A failed save shows a snackbar.
     */
    public void saveImage() {
        String path = ImageUtils.getInstance().saveBitmap(collage, "Images");
        if (path == null) {
            AppUtilityMethods.getInstance().showSnackbar(collageImage, getString(R.string.image_could_not_be_saved));
            return;
        }
        ImageUtils.getInstance().scanFile(getActivity(), path);
        Intent intent = new Intent(getActivity(), ShareActivity.class);
        intent.putExtra("filenew", path);
        intent.putExtra("isVideo", false);
        startActivity(intent);
        ((BaseActivity) getActivity()).onImageSaved();
    }
}
