/*
 * Builds a frame container that creates a page indicator on construction and sets it up from the
 * AdViewPager styled attributes. These give the unselected and selected circle colours and whether
 * the indicator shows. A width-to-height ratio and a pid string are also read and kept in fields.
 */
package com.brinedor.adcommon.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.brinedor.adcommon.AdManager;
import com.brinedor.adcommon.R;
import com.brinedor.adcommon.request.AdRequest;

import java.util.List;

public class ParentView extends FrameLayout{



    private ViewPager viewPager;
    private List<AdRequest> adRequests;
    private AdManager adManager;

    private ViewPageIndicator indicator;
    private boolean isShowIndicator=true;
    /**
     * The default 1.91 repeats the fallback at the attribute read, so the value is the same
     * whether or not the XML sets it.
     */
    private float viewRadio=1.91f;

    private static final int DEFAUL_NORMAL_CIRCLE_COLOR = 0x7AFFFFFF; //circle color
    /**
     * As an ARGB int, -1 has every bit set, which is opaque white.
     */
    private static final int DEFAUL_SELECTED_CIRCLE_COLOR = -1; //circle color
    String pid;

    public ParentView(Context context) {
        this(context, null);
    }

    public ParentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ParentView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        indicator = new ViewPageIndicator(context);

        // With attrs null, as passed by the one-argument constructor, no values are found, so each
        // getter below returns its default.
        TypedArray a=context.obtainStyledAttributes(attrs, R.styleable.AdViewPager);
        indicator.setIndicatorColor(a.getColor(R.styleable.AdViewPager_unSelectedCircleColorViewPager,DEFAUL_NORMAL_CIRCLE_COLOR),
                a.getColor(R.styleable.AdViewPager_selectedCircleColorViewPager,DEFAUL_SELECTED_CIRCLE_COLOR));

        isShowIndicator=a.getBoolean(R.styleable.AdViewPager_isShowIndicatorViewPager,true);

        viewRadio = a.getFloat(R.styleable.AdViewPager_viewRadioViewPager,1.91f);
        // Runs only after isShowIndicator is read, so the XML flag (default true) decides whether
        // the indicator is displayed.
        indicator.displayPageIndicator(isShowIndicator);

        pid=a.getString(R.styleable.AdViewPager_pidAdViewPager);
        // Recycled only after the last read; reading from the array after this call is not
        // allowed.
        a.recycle();

    }

}
