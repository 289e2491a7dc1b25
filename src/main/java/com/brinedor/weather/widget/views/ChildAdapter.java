package com.brinedor.weather.widget.views;

import android.app.Fragment;
import android.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Shows each framework fragment of the list as a page of a support ViewPager; each page's object
 * is its fragment.
 */
public class ChildAdapter extends PagerAdapter {

    private List<Fragment> fragments;
    private FragmentManager fragmentManager;

    public ChildAdapter(List<Fragment> fragments, FragmentManager fragmentManager) {
        this.fragments = fragments;
        this.fragmentManager = fragmentManager;
    }

    @Override
    public int getCount() {
        // The list is held by reference; after changing it, call notifyDataSetChanged.
        return fragments.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Until its add transaction has run, a fragment has no view, and nothing matches it.
        return ((Fragment) object).getView() == view;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = fragments.get(position);
        if (!fragment.isAdded()) {
            // The fragment manager puts the fragment's view into the pager itself.
            fragmentManager.beginTransaction().add(container.getId(), fragment).commit();
        } else if (fragment.getView().getParent() == null) {
            // Put back a view that destroyItem took out.
            container.addView(fragment.getView());
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only the view leaves the pager. The fragment stays added, so instantiateItem later puts
        // back this same view.
        container.removeView(((Fragment) object).getView());
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        // Runs the adds committed in instantiateItem now, so their views exist when the pager
        // calls isViewFromObject.
        fragmentManager.executePendingTransactions();
    }
}
