package com.Quanerix.MirrorPhotoEditorCollage.segmentation;

/**
 * Hands out the app's one segmentation model.
 */
public class DeeplabFactory {
    private static DeeplabInterface instance;

    public static synchronized DeeplabInterface getInstance() {
        if (instance == null) {
            instance = new DeeplabModel();
        }
        return instance;
    }
}
