/*
 * Lays out two fragment pages in a gallery-style pager. onCreate looks up the pager, its container
 * and two dot images, then setupViewPager sizes the pager and turns off clipping so the
 * neighbouring page shows beside the current one. It then attaches the adapter and registers a
 * listener that swaps the dot images on each page change. setupViewPager depends on the views
 * found first in onCreate.
 */
package com.brinedor.weather.widget.activity;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brinedor.weather.widget.R;
import com.brinedor.weather.widget.util.ActivityFinisher;
import com.brinedor.weather.widget.fragment.AddImageFragment;
import com.brinedor.weather.widget.fragment.DefaultFragment;
import com.brinedor.weather.widget.views.ChildAdapter;
import com.brinedor.weather.widget.views.GallyPagerTransformer;

import java.util.ArrayList;
import java.util.List;

/**
 * Hosts a two-page ViewPager in which each page is narrower than the screen, with two dot images
 * showing which page is current; the page fragments close it through finishScreen.
 */
public class HomeScreenActivity extends Activity implements ActivityFinisher {

    /**
     * Holds the page fragments in pager order: index 0 is the DefaultFragment, index 1 the
     * AddImageFragment.
     */
    private List<Fragment> fragments;

    private ViewPager viewPager;

    /**
     * Pager width in pixels, set in setupViewPager and 0 until then.
     */
    private int pageWidth = 0;

    private LinearLayout viewPagerContainer;

    private ImageView dotImage1;
    private ImageView dotImage2;

    private String placeholderText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.skin);

        viewPagerContainer = findViewById(R.id.linearLayout);
        viewPager = findViewById(R.id.viewpager);
        dotImage1 = findViewById(R.id.iv_check1);
        dotImage2 = findViewById(R.id.iv_check2);
        setupViewPager();
    }

    /**
     * For a 1080-pixel-wide display, pageWidth becomes 1080 * 4 / 5 = 864, leaving 216 pixels of
     * the screen outside the pager.
     */
    private void setupViewPager() {
        // Each page takes four fifths of the screen width
        pageWidth = (int) (getResources().getDisplayMetrics().widthPixels * 4.0F / 5.0F);

        viewPager.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

        // Writes the width into the existing layout params, or creates params of pageWidth by
        // MATCH_PARENT height when the pager has none. The params are then set again so the new
        // width takes effect.
        ViewGroup.LayoutParams layoutParams = viewPager.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(pageWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            layoutParams.width = pageWidth;
        }
        viewPager.setLayoutParams(layoutParams);

        // With clipping off in both the pager and its container, pages drawn outside the narrowed
        // pager's bounds stay visible.
        viewPager.setClipChildren(false);
        viewPagerContainer.setClipChildren(false);

        // A limit of 1 keeps the page on each side of the current one alive, which with two pages
        // keeps both fragments created.
        viewPager.setOffscreenPageLimit(1);
        // Leaves 40 pixels between adjacent pages.
        viewPager.setPageMargin(40);
        viewPager.setPageTransformer(true, new GallyPagerTransformer());

        fragments = new ArrayList<>();
        fragments.add(new DefaultFragment());
        fragments.add(new AddImageFragment());
        // 创建Adapter
        ChildAdapter adapter = new ChildAdapter(this.fragments, this.getFragmentManager());

        // 初始化adapter
        viewPager.setAdapter(adapter);

        // 设置默认开始位置
        viewPager.setCurrentItem(0);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Position 0 gives the first dot image dot1 and the second dot2, and position 1
                // swaps them; any other position leaves the dots unchanged.
                switch (position){
                    case 0:
                        dotImage1.setImageResource(R.mipmap.dot1);
                        dotImage2.setImageResource(R.mipmap.dot2);
                        break;
                    case 1:
                        dotImage1.setImageResource(R.mipmap.dot2);
                        dotImage2.setImageResource(R.mipmap.dot1);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });



    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.gc();
    }

    @Override
    public void finishScreen() {
        finish();
    }

}
