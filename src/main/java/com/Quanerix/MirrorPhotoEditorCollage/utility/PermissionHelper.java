package com.Quanerix.MirrorPhotoEditorCollage.utility;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Each check returns true when its permissions are granted. Otherwise it asks for them, with the
 * request code that HomeActivity.onRequestPermissionsResult expects, and returns false.
 */
public class PermissionHelper {
    public static final int REQUEST_MEDIA = 101;
    public static final int REQUEST_CAMERA = 102;
    public static final int REQUEST_AUDIO = 103;
    private static final PermissionHelper instance = new PermissionHelper();

    public static PermissionHelper getInstance() {
        return instance;
    }

    /**
     * Android 13 reads photos and videos through their own permissions, Android 10 to 12 through
     * storage reading, and older versions also need storage writing to save.
     */
    public boolean hasMediaPermission(Activity activity) {
        String[] permissions;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissions = new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO};
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
        } else {
            permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        }
        return hasPermissions(activity, permissions, REQUEST_MEDIA);
    }

    public boolean hasCameraPermission(Activity activity) {
        return hasPermissions(activity, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
    }

    public boolean hasAudioPermission(Activity activity) {
        return hasPermissions(activity, new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_AUDIO);
    }

    private boolean hasPermissions(Activity activity, String[] permissions, int requestCode) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, permissions, requestCode);
                return false;
            }
        }
        return true;
    }
}
