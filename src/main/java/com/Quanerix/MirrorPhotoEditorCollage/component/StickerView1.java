package com.Quanerix.MirrorPhotoEditorCollage.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

/**
 * One sticker image over the photo. EditableItemView places, draws the handles for and moves the
 * image; the image starts at half the view, centred, and flip mirrors it.
 */
public class StickerView1 extends EditableItemView {

    /**
     * Reports what the user did with the sticker.
     */
    public interface OperationListener {
        /** The delete handle was tapped; the listener removes the view. */
        void onDeleteClick();

        /** The sticker was touched while not in edit; the listener selects it. */
        void onEdit(StickerView1 stickerView);

        /** The top handle was tapped; the view is already drawn above its siblings. */
        void onTop(StickerView1 stickerView);
    }

    private Drawable drawable;
    private OperationListener operationListener;

    public StickerView1(Context context) {
        super(context);
    }

    /**
     * Sets the image. A null drawable (an asset that failed to load) leaves an empty box of the
     * default size, which can still be selected and deleted.
     */
    public void setImageDrawable(Drawable drawable) {
        this.drawable = drawable;
        int defaultSize = (int) (handleRadius * 8);
        setItemSize(drawable != null && drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : defaultSize,
                drawable != null && drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : defaultSize);
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    @Override
    protected float placeScale() {
        return Math.min(getWidth(), getHeight()) / 2f / Math.max(itemWidth, itemHeight);
    }

    @Override
    protected void drawItem(Canvas canvas) {
        if (drawable != null) {
            if (flipped) {
                canvas.scale(-1, 1, itemWidth / 2f, itemHeight / 2f);
            }
            drawable.setBounds(0, 0, itemWidth, itemHeight);
            drawable.draw(canvas);
        }
    }

    @Override
    protected void reportEdit() {
        if (operationListener != null) {
            operationListener.onEdit(this);
        }
    }

    @Override
    protected void reportDelete() {
        if (operationListener != null) {
            operationListener.onDeleteClick();
        }
    }

    @Override
    protected void reportTop() {
        if (operationListener != null) {
            operationListener.onTop(this);
        }
    }
}
