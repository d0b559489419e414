package com.Quanerix.MirrorPhotoEditorCollage.utility;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;

/**
 * Small UI helpers shared by the editors.
 */
public class AppUtilityMethods {
    private static AppUtilityMethods instance;

    public static AppUtilityMethods getInstance() {
        if (instance == null) {
            instance = new AppUtilityMethods();
        }
        return instance;
    }

    /**
     * Shows message in a short snackbar at the bottom of view's screen.
     */
    public void showSnackbar(View view, String message) {
        Snackbar.make(view, message, Snackbar.LENGTH_SHORT).show();
    }
}
