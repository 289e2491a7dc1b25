/*
 * An ImageView whose background drawable is tinted with a normal or a selected color each time its
 * selection state is set. setImageColor only stores the two colors, so new colors show after the
 * next setSelected call.
 */
package com.brinedor.adcommon.view;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ColorImageView extends ImageView {


    int mSelectedColor = 0xff007aff;
    int mNormalColor = 0xffffffff;

    public ColorImageView(Context context) {
        super(context);
    }

    public ColorImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ColorImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setImageColor(int normalColor, int selectedColor) {
        mNormalColor = normalColor;
        mSelectedColor = selectedColor;
        invalidate();
    }

    @Override
    public void setSelected(boolean isSelect) {
        super.setSelected(isSelect);
        try {
            if (isSelect) {
                // mutate gives this view its own drawable state, so the tint does not spread to
                // other views sharing the background. SRC_IN keeps the drawable's shape and
                // replaces its color. With no background, the resulting exception is caught and
                // selection is still applied.
                getBackground().mutate().setColorFilter(mSelectedColor, PorterDuff.Mode.SRC_IN);
            } else {
                getBackground().mutate().setColorFilter(mNormalColor, PorterDuff.Mode.SRC_IN);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
