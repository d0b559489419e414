// Stand-in for the DeepLab segmentation model (its weights and runtime are not available here):
// it takes the whole picture to be the subject and returns a fully opaque white mask of the input
// size, so the cut-out is the whole photo.
package com.Quanerix.MirrorPhotoEditorCollage.segmentation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

public class DeeplabModel implements DeeplabInterface {
    /**
     * The input edge of the DeepLab v3 mobile models.
     */
    private static final int INPUT_SIZE = 513;

    @Override
    public boolean initialize(Context context) {
        return true;
    }

    @Override
    public int getInputSize() {
        return INPUT_SIZE;
    }

    @Override
    public Bitmap segment(Bitmap bitmap) {
        Bitmap mask = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        mask.eraseColor(Color.WHITE);
        return mask;
    }
}
