package com.Quanerix.MirrorPhotoEditorCollage.segmentation;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Subject segmentation with a DeepLab model: finds the subject in a photo and returns it as a
 * mask.
 */
public interface DeeplabInterface {

    /**
     * Loads the model; true when it is ready to segment.
     */
    boolean initialize(Context context);

    /**
     * The model's input edge in pixels; callers scale the photo so its longer side has this size.
     */
    int getInputSize();

    /**
     * A mask of the subject: opaque non-black where the subject is, transparent elsewhere. Null
     * when the model can't run.
     */
    Bitmap segment(Bitmap bitmap);
}
