package com.Quanerix.MirrorPhotoEditorCollage.utility;

/**
 * Tap callback of the mirror editor's lists (arrangements, fonts, colours).
 */
public interface ICallBack {
    /**
     * @param object   what the list hands back for the tapped row (a resource id, a typeface, a
     *                 colour resource id)
     * @param position the tapped row
     */
    void onComplete(Object object, int position);
}
