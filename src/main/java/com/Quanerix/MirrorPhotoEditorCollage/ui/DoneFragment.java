package com.Quanerix.MirrorPhotoEditorCollage.ui;

import android.content.Intent;
import android.graphics.BitmapFactory;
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

/**
 * Shows a picture just saved by an editor. The action bar offers home and share; share opens
 * ShareActivity on the file.
 */
public class DoneFragment extends Fragment {
    private static final String ARG_PATH = "path";

    String path;

    /**
     * Arguments for this fragment: the absolute path of the saved picture.
     */
    public static Bundle getBundle(String path) {
        Bundle bundle = new Bundle();
        bundle.putString(ARG_PATH, path);
        return bundle;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        BaseActivity activity = (BaseActivity) getActivity();
        activity.showMenuDone(false);
        activity.showMenuHome(true);
        activity.showShareOption(true);
        return inflater.inflate(R.layout.fragment_done, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        path = getArguments().getString(ARG_PATH);
        ImageView imageView = view.findViewById(R.id.doneImage);
        imageView.setImageBitmap(BitmapFactory.decodeFile(path));
    }

    /**
     * The editor shown again after back doesn't hide share itself.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ((BaseActivity) getActivity()).showShareOption(false);
    }

    /**
     * Opens the saved picture on ShareActivity.
     */
    public void share() {
        Intent intent = new Intent(getActivity(), ShareActivity.class);
        intent.putExtra("filenew", path);
        intent.putExtra("isVideo", false);
        startActivity(intent);
    }
}
