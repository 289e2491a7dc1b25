package com.brinedor.adcommon.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;

/**
 * Pager sized like MeasureViewPager that, once started, steps to the next page every few
 * seconds and wraps from the last page to the first.
 */
public class AutoScrollViewPager extends MeasureViewPager {

    private static final long SCROLL_INTERVAL = 3000;

    private final Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            // With one page or none the pager stays put, but the step is still rescheduled.
            if (adapter != null && adapter.getCount() > 1) {
                // With 3 pages the order is 0, 1, 2, 0.
                setCurrentItem((getCurrentItem() + 1) % adapter.getCount());
            }
            postDelayed(this, SCROLL_INTERVAL);
        }
    };

    public AutoScrollViewPager(Context context) {
        this(context, null);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAutoScroll() {
        // Removed first, so repeated starts leave one pending step, not several.
        removeCallbacks(scrollRunnable);
        postDelayed(scrollRunnable, SCROLL_INTERVAL);
    }

    public void stopAutoScroll() {
        removeCallbacks(scrollRunnable);
    }
}
