/*
 * A ViewPager whose height follows its current page.
 */
package com.brinedor.adcommon.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class MeasureViewPager extends ViewPager {

    public MeasureViewPager(Context context) {
        this(context, null);
    }

    public MeasureViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View childAt = null;
        try {
            // The child is looked up by an index equal to the current item number. A failed lookup
            // falls back to normal ViewPager measuring.
            childAt = getChildAt(getCurrentItem());
        } catch (Exception ignored) {
        }
        if (childAt == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            // UNSPECIFIED height lets the child report its natural height. A child wanting 240 px
            // makes the pager measure itself at exactly 240 px.
            childAt.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int measuredHeight = childAt.getMeasuredHeight();
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Math.max(measuredHeight, 0), MeasureSpec.EXACTLY));
        }
    }

}
