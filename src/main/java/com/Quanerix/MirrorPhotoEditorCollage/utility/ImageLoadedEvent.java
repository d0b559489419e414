package com.Quanerix.MirrorPhotoEditorCollage.utility;

import android.net.Uri;

/**
 * EventBus event posted once the editor has decoded its photo, with the decoded size.
 */
public class ImageLoadedEvent {
    public final Uri uri;
    public final int width;
    public final int height;

    public ImageLoadedEvent(Uri uri, int width, int height) {
        this.uri = uri;
        this.width = width;
        this.height = height;
    }
}
