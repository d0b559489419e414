/*
 * Resizes a TextureView to a chosen width-to-height ratio and centres it in its parent's measured
 * area. setAspect stores a mode and a ratio, and it calls requestLayout only when either one
 * changes. onMeasure turns the computed size into EXACTLY specs for the superclass, and layout
 * replaces the bounds the parent gives with centred ones. Until a positive ratio is set, the
 * superclass does all the measuring.
 */
package com.Quanerix.MirrorPhotoEditorCollage.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;
import android.view.View;

public class AspectTextureView extends TextureView
{
    /**
     * Width over height. The initial -1 and a set value of 0 both leave measuring to the
     * superclass.
     */
    private double aspectRatio = -1.0D;
    /**
     * 0 keeps the offered size, 1 shrinks one side to fit inside it, and 2 grows one side to cover
     * it.
     */
    private int mode = 2;

    public void setAspect(int mode, double aspectRatio) {
        if (mode != 1 && mode != 2 && mode != 0){
            throw new IllegalArgumentException("illegal mode");
        }else if(aspectRatio < 0){
            throw new IllegalArgumentException("illegal aspect ratio");
        }else{
            if(this.aspectRatio != aspectRatio || this.mode != mode) {
                this.aspectRatio = aspectRatio;
                this.mode = mode;
                requestLayout();
            }
            return;
        }
    }

    public AspectTextureView(Context context, AttributeSet attributeSet){
        super(context, attributeSet);
    }

    @Override
    public void layout(int left, int top, int right, int bottom){
        View view = (View)getParent();
        if (view != null) {
            // Center within the parent
            int parentWidth = view.getMeasuredWidth();
            int parentHeight = view.getMeasuredHeight();
            int width = getMeasuredWidth();
            int height = getMeasuredHeight();
            // A view larger than its parent gets negative offsets. A view 1440 wide in a parent
            // 1080 wide gets left -180, so it is cropped equally on both sides.
            top = (parentHeight - height) / 2;
            left = (parentWidth - width) / 2;
            right += left;
            bottom += top;
        }
        super.layout(left, top, right, bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
        if(aspectRatio > 0.0D){
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = MeasureSpec.getSize(heightMeasureSpec);
            double viewRatio = (double)width / height;
            double ratioScale = aspectRatio / viewRatio;
            // Within 1% of the target nothing changes. Example: 1080x1920 offered with ratio 0.75
            // gives viewRatio 0.5625 and ratioScale about 1.33.
            if(Math.abs(ratioScale - 1.0D) > 0.01D){
                int currentMode = mode;
                if(currentMode == 1)
                {
                    // Mode 1 turns the example into 1080x1440, which fits inside the offered area.
                    if(ratioScale > 1.0D)
                        height = (int)(width / aspectRatio);
                    else
                        width = (int)(height * aspectRatio);
                    // EXACTLY makes super.onMeasure take the computed size as fixed.
                    widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
                    heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
                } else if(currentMode != 0){
                    if(currentMode == 2) {
                        // Mode 2 turns the example into 1440x1920, which is wider than the offered
                        // area.
                        if(ratioScale > 1.0D)
                            width = (int)(height * aspectRatio);
                        else
                            height = (int)(width / aspectRatio);
                    }
                    widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
                    heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
                }
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
