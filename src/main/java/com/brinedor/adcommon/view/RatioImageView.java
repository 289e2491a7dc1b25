/*
 * Keeps an image's height tied to its width. Measuring forces the height to width divided by
 * aspectRatio, so the default 1.91 turns a 382-pixel width into a 200-pixel height.
 */
package com.brinedor.adcommon.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * <p> 描述:保持比例显示的image</p>
 */
public class RatioImageView extends ImageView {
    private static final float DEFAULT_ASPECT_RATIO = 1.91f;
    private float aspectRatio = DEFAULT_ASPECT_RATIO;

    public RatioImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public RatioImageView(Context context) {
        this(context, null);
    }

    public RatioImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's height spec is ignored and the width spec passes through unchanged; the
        // cast truncates, so a width of 100 gives 52.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec((int) (MeasureSpec.getSize(widthMeasureSpec) / aspectRatio), MeasureSpec.EXACTLY));
    }

    /**
     * Read only in onMeasure, so a new ratio applies on the next measure pass; this setter does
     * not request a layout itself.
     */
    public void setAspectRatio(float aspectRatio) {
        this.aspectRatio = aspectRatio;
    }
}
