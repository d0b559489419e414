/*
 * Writes debug lines under one tag; Locale.US keeps number formatting the same on every device.
 */
package com.Quanerix.MirrorPhotoEditorCollage.utility;

import android.util.Log;

import java.util.Locale;

/**
 * Debug log with String.format arguments.
 */
public class Logger {
    private static final String TAG = "PhotoMirror";

    public static void log(String format, Object... args) {
        Log.d(TAG, String.format(Locale.US, format, args));
    }
}
