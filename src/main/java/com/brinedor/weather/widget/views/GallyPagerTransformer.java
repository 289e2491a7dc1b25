/*
 * Shrinks the pages of a ViewPager that are away from the centre, for a gallery-style carousel:
 * the centred page is drawn at full size and pages one or more widths away are drawn at 0.8.
 */
package com.brinedor.weather.widget.views;

import android.support.v4.view.ViewPager;
import android.view.View;

public class GallyPagerTransformer  implements ViewPager.PageTransformer{
    // 最小缩放系数
    private static final float MIN_SCALE = 0.8f;
    // 最大缩放系数
    private static final float MAX_SCALE = 1f;

    @Override
    public void transformPage(View page, float position) {
        if(position < -1) {
            page.setScaleX(MIN_SCALE);
            page.setScaleY(MIN_SCALE);
        } else if(position <= 1){
            // Scale falls linearly with distance from the centre: position 0 gives 1.0, position
            // ±0.5 gives 0.8 + 0.5 × 0.2 = 0.9, and ±1 gives 0.8, which meets the outer branches
            // without a jump.
            float scale = MIN_SCALE + (1 - Math.abs(position)) * (MAX_SCALE - MIN_SCALE);
            page.setScaleX(scale);
            if(position > 0){
               // A page to the right is nudged left, and one to the left is nudged right, by twice
               // its scale in pixels.
               page.setTranslationX(-scale * 2);
            } else if(position < 0){
                page.setTranslationX(scale * 2);
            }
            page.setScaleY(scale);
        } else {
            page.setScaleX(MIN_SCALE);
            page.setScaleY(MIN_SCALE);
        }
    }
}
