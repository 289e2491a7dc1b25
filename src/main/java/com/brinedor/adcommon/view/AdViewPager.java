/*
 * Shows native ads from the shared AdManager as swipeable pages with a dot indicator, keeping the
 * whole view hidden until the first ad arrives. requestAd turns the config entry for a placement
 * into a list of AdRequest objects and asks the manager for each, either at once or via a delayed
 * runnable. Manager callbacks arrive in adListener, which keeps only ads whose id is in that list
 * and passes them to the inner adapter. The adapter holds the ads in page order and registers only
 * the visible page's ad for interaction. The host drives resume, pause and destory, and destory
 * removes the listener that the constructor registered.
 */
package com.brinedor.adcommon.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.LayoutRes;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.brinedor.adcommon.AdListener;
import com.brinedor.adcommon.AdManager;
import com.brinedor.adcommon.LogUtils;
import com.brinedor.adcommon.R;
import com.brinedor.adcommon.entity.AbsNativeAd;
import com.brinedor.adcommon.entity.config.ConfigBean;
import com.brinedor.adcommon.entity.config.PlatformBean;
import com.brinedor.adcommon.entity.config.PlatformDataBean;
import com.brinedor.adcommon.request.AdRequest;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AdViewPager extends FrameLayout {

    /**
     * Thirty seconds: a sequential request is held back until this long after the last loaded ad
     * (see innerLoadAd).
     */
    private static final long MIN_REQUEST_INTERVAL = 30 * 1000;
    /**
     * 180 seconds, the default passed on by timerRefreshAd().
     */
    private static final long AD_REQUEST_INTERVAL = 180 * 1000;

    /**
     * 默认的圆点颜色
     */
    private static final int DEFAUL_NORMAL_CIRCLE_COLOR = 0x7affffff;
    /**
     * 默认的选中的圆点颜色
     */
    private static final int DEFAUL_SELECTED_CIRCLE_COLOR = 0xFFFFFFFF;
    /**
     * 加载中状态
     */
    private static final int STATE_LOADING = 0;
    /**
     * 加载失败状态
     */
    private static final int STATE_ERROR = 1;
    /**
     * 加载成功状态
     */
    private static final int STATE_SUCCESS = 2;

    /**
     * Idle state, set after a click just before the replacement request; a request that is sent
     * sets STATE_LOADING.
     */
    private static final int STATE_IDEL = -1;

    /**
     * Config snapshot, fetched again from AdManager on each requestAd call.
     */
    ConfigBean configBean;

    /**
     * Placement key given to requestAd; used as the config lookup key and passed on to
     * AdManager.requestAd and registerViewForInteraction.
     */
    String position_;

    /**
     * Read from the XML attribute and handed to every page view that getAdView creates.
     */
    String pid;

    @LayoutRes
    int layoutId;

    private boolean isShowIndicator = true;
    private float viewRadio = 1.91f;
    /**
     * 广告请求存储容器
     */
    private List<AdRequest> adRequests;

    private AdViewPager.AdViewPagerAdapter adapter;
    private ViewPageIndicator indicator;
    private AdManager adManager;
    private ViewPager viewPager;
    private AdListener outListener;

    /**
     * Registered on the shared AdManager in initView, so it hears about every request that manager
     * serves; each callback filters with containsAd first.
     */
    private AdListener adListener = new AdListener() {

        @Override
        public void onAdLoaded(AbsNativeAd ad) {
            if (containsAd(ad)) {
                // This timestamp drives the sequential delay: an ad loaded at t=0 followed by
                // requestAd(isNext=true) at t=10s posts nextRunnable with a 20s delay.
                lastAdRequestTime = System.currentTimeMillis();
                adapter.addAd(ad);
                if (outListener != null && containsAd(ad)) {
                    outListener.onAdLoaded(ad);
                }
            }
        }

        @Override
        public void onClickAd(AbsNativeAd ad) {
            try {
                if (ad != null && containsAd(ad)) {
                    // The clicked ad leaves the pager, and a replacement with the same type and id
                    // is requested with isEnd set to true.
                    adapter.removeAd(ad);
                    state = STATE_IDEL;
                    requestAdFromManager(ad.getAdChannelType(), ad.getId(), true);
                    if (outListener != null) {
                        outListener.onClickAd(ad);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }


        @Override
        public void onError(AbsNativeAd ad, Object error) {
            // Errors are only forwarded, and only for ads this view requested.
            if (containsAd(ad) && outListener != null) {
                outListener.onError(ad, error);
            }
        }
    };

    public AdViewPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Must run before the attribute reads, because it looks up the indicator they configure.
        initView(context);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.AdViewPager);
        int notSelectedColor = ta.getColor(R.styleable.AdViewPager_unSelectedCircleColorViewPager, DEFAUL_NORMAL_CIRCLE_COLOR);
        int selectedCircleColor = ta.getColor(R.styleable.AdViewPager_selectedCircleColorViewPager, DEFAUL_SELECTED_CIRCLE_COLOR);
        indicator.setIndicatorColor(notSelectedColor, selectedCircleColor);

        isShowIndicator = ta.getBoolean(R.styleable.AdViewPager_isShowIndicatorViewPager, true);
        viewRadio = ta.getFloat(R.styleable.AdViewPager_viewRadioViewPager, 1.91f);

        indicator.displayPageIndicator(isShowIndicator);
        pid = ta.getString(R.styleable.AdViewPager_pidAdViewPager);

        // The TypedArray is recycled once every attribute has been read.
        ta.recycle();
        // The view stays hidden until addAd inserts the first ad.
        setVisibility(GONE);
    }

    public AdViewPager(Context context) {
        this(context, null);
    }

    public AdViewPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setOnAdListener(AdListener listener) {
        outListener = listener;
    }

    /**
     * Matches ids with TextUtils.equals, which treats two null ids as equal; a null or empty
     * request list gives false.
     */
    private boolean containsAd(AbsNativeAd ad) {
        if (adRequests == null || adRequests.isEmpty()) return false;
        for (AdRequest request : adRequests) {
            if (TextUtils.equals(request.getId(), ad.getId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 请求广告的入口，从AdManager里面获取广告
     */
    public void requestAd(boolean isNext, String pos, boolean isUsePool) {
        // Builds the request list for placement pos and starts loading; any exception is printed
        // and swallowed.
        try {
            // Returns without change when isUsePool is true or the manager has no config yet, so
            // the previous request list stays in force.
            if (isUsePool || AdManager.instance(getContext()).getConfigBean() == null) return;


            configBean = AdManager.instance(getContext()).getConfigBean();

            position_ = pos;

            List<AdRequest> requests = new ArrayList<AdRequest>();

            // An unknown or null placement leaves the list empty, and that empty list then makes
            // every later callback fail containsAd.
            if (null != position_ && configBean.getList().containsKey(position_)) {
                List<PlatformBean> platformBeanList = configBean.getList().get(position_).getPlatform();

                for (int i = 0; i < platformBeanList.size(); i++) {
                    PlatformBean platformBean = platformBeanList.get(i);

                    List<PlatformDataBean> platformDataBeanList = platformBean.getData();
                    // Only platforms whose source name matches this literal (ignoring case)
                    // contribute, each data entry adding a type-2 request for its adid.
                    if (platformBean.getFrom().equalsIgnoreCase("facebook")) {
                        for (int j = 0; j < platformDataBeanList.size(); j++) {
                            requests.add(new AdRequest(2, platformDataBeanList.get(j).getAdid()));
                        }
                    }

                }
            }

            adRequests = requests;

            if (adRequests != null) {
                for (AdRequest adRequest : adRequests) {
                    // With isNext, each loop turn posts nextRunnable, and each run requests the
                    // whole list; repeats of an id that is already loading go to requestBackupAd
                    // instead.
                    innerLoadAd(adRequest.type(), adRequest.getId(), isNext, pos);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * @param type      广告类型
     * @param id        广告的id
     * @param isNext    是否需要顺序获取广告
     */
    private void innerLoadAd(int type, final String id, boolean isNext, final String position) {
        try {

            // The sequential path ignores type and id because nextRunnable requests every entry of
            // adRequests.
            if (isNext) {

                long now = System.currentTimeMillis();
                long interval = now - lastAdRequestTime;

                if (interval < MIN_REQUEST_INTERVAL) {
                    // Math.max keeps the delay non-negative; while lastAdRequestTime is still 0
                    // the interval is huge, so the else branch posts at once.
                    postDelayed(nextRunnable, Math.max(0, MIN_REQUEST_INTERVAL - interval));
                } else {
                    post(nextRunnable);
                }

            } else {
                requestAdFromManager(type, id, false);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests each entry in turn with the same isEnd flag; a null or empty list does nothing.
     */
    private void requestAdFromManager(List<AdRequest> adRequests, boolean isEnd) {
        try {

            if (adRequests != null && adRequests.size() > 0) {
                for (AdRequest adRequest : adRequests) {
                    requestAdFromManager(adRequest.type(), adRequest.getId(), isEnd);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void requestAdFromManager(int type, String id, boolean isEnd) {
        try {
            // A real request goes out only when the manager is not already loading that id and the
            // view is active; otherwise a backup ad is asked for.
            if (AdManager.instance(getContext()) != null && !AdManager.instance(getContext()).isAdLoading(id) && isActive()) {

                AdManager.instance(getContext()).requestAd(type, id, isEnd, position_);
                state = STATE_LOADING;
            } else if (AdManager.instance(getContext()) != null) {
                AdManager.instance(getContext()).requestBackupAd(type, id);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancels a pending refreshRunnable and clears the flag that marks one as posted.
     */
    private void removeTimeRefreshAd() {
        isPostRefreshing = false;
        removeCallbacks(refreshRunnable);
    }

    private void timerRefreshAd() {
        timerRefreshAd(AD_REQUEST_INTERVAL);
    }

    private void timerRefreshAd(long interval) {
    }

    /**
     * Requests every current entry with isEnd false; nextRunnable and refreshRunnable pass true.
     */
    private Runnable retryRunnable = new Runnable() {
        @Override
        public void run() {
            requestAdFromManager(getLastAd(), false);
        }
    };

    private Runnable nextRunnable = new Runnable() {
        @Override
        public void run() {
            requestAdFromManager(getLastAd(), true);
        }
    };

    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {

            // The flag is cleared before requesting, as removeTimeRefreshAd also does, so it reads
            // as not pending once the refresh has run.
            isPostRefreshing = false;
            requestAdFromManager(getLastAd(), true);

        }
    };
    private boolean isAdLoaded = false;
    private boolean isPostRefreshing = false;
    private boolean isActive = true;
    private int state = STATE_IDEL;

    public boolean isActive() {
        return isActive;
    }

    /**
     * 获取最后广告
     **/
    private List<AdRequest> getLastAd() {

        // Gives null instead of an empty list so that the callers' null check skips the loop.
        if (adRequests != null && !adRequests.isEmpty()) {
            return adRequests;
        }

        return null;
    }

    private void initView(Context context) {
        // Inflates the layout into this view; the child lookups that follow depend on it.
        View.inflate(context, R.layout.adcommon_view_ad_pager, this);
        adManager = AdManager.instance(context);

        viewPager = findViewById(R.id.view_pager);
        adview_parent = findViewById(R.id.adview_parent);
        indicator = findViewById(R.id.indicator);
        // The adapter constructor attaches itself to viewPager as both adapter and page listener.
        adapter = new AdViewPager.AdViewPagerAdapter(viewPager);
        adManager.addListener(adListener);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public void resume() {
        // Re-registers the visible page's ad and unregisters the others.
        adapter.resume();
    }

    public void pause() {
        // Unregisters every ad's view.
        adapter.stop();
    }

    public void destory() {
        // Undoes the registration made in initView, then unregisters all views and drops the
        // manager reference.
        adManager.removeListener(adListener);
        adapter.stop();
        adManager = null;
    }

    private long lastAdRequestTime;
    private LinearLayout adview_parent;

    @Retention(RetentionPolicy.SOURCE)
    public @interface State {
    }


    /**
     * 内部实现的适配器
     */
    private class AdViewPagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {
        public static final int INVAILDED_POSITION = -1;

        /**
         * Updated by onPageSelected.
         */
        private int currentPosition = 0;
        /**
         * Ads in page order, re-sorted by AbsNativeAd's natural order each time one is appended.
         */
        private List<AbsNativeAd> data = new ArrayList<AbsNativeAd>();
        /**
         * Page views keyed by position: instantiateItem reuses an entry, destroyItem removes it.
         */
        protected SparseArray<AdViewForViewpager> viewArray = new SparseArray<>();

        private AdViewPagerAdapter(ViewPager view) {

            view.setAdapter(this);
            view.addOnPageChangeListener(this);

        }

        @Override
        public int getCount() {
            return data == null ? 0 : data.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

            // The page is looked up by position; the object argument is not used.
            View contentView = viewArray.get(position);
            if (contentView != null) {
                viewArray.remove(position);
                container.removeView(contentView);
            }

        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            AdViewForViewpager contentView = viewArray.get(position);
            if (contentView == null) {
                contentView = getAdView(position);
                viewArray.put(position, contentView);
            }
            container.addView(contentView);
            // The ad is bound again each time the page is instantiated, even when the view was
            // reused.
            contentView.loadViewWithAd(data.get(position));
            return contentView;
        }

        @Override
        public int getItemPosition(Object object) {
            // Pages are cached by position, so every page is rebuilt on a change: a kept page could
            // show an ad that has left its index, or stand at an index that is gone.
            return POSITION_NONE;
        }

        @Override
        public void startUpdate(ViewGroup container) {
            super.startUpdate(container);
        }

        /**
         * Keeps at most one ad per channel type: an ad whose type is already present replaces it
         * at the same index, while a new type is appended only while fewer than two ads are held.
         * Example: with [A(type 1)], a type-1 ad replaces A, a type-3 ad makes two pages and shows
         * the indicator, and a third type is only followed by a refresh.
         */
        public void addAd(AbsNativeAd ad) {
            if (ad != null) {
                int index = getIndexByAdType(ad.getAdChannelType());
                LogUtils.e("AdViewPager", ad.getAdChannelType() + "..........." + index);
                if (index >= 0) {
                    replaceAd(ad, index);
                } else {
                    if (data.size() >= 2) {
                        notifyDataSetChanged();
                    } else {
                        data.add(ad);
                        setVisibility(VISIBLE);
                        // Sorting needs AbsNativeAd to be Comparable; it can move ads between
                        // indices, which getItemPosition accounts for.
                        Collections.sort(data);
                        if (isShowIndicator) {
                            if (data.size() >= 2) {
                                indicator.setVisibility(VISIBLE);
                                indicator.displayPageIndicator(true);
                            } else {
                                indicator.setVisibility(GONE);
                                indicator.displayPageIndicator(false);
                            }
                        }
                        notifyDataSetChanged();
                    }

                }

            }
        }

        public void removeAd(AbsNativeAd ad) {
            if (data == null) return;
            if (data.contains(ad)) {
                data.remove(ad);
                notifyDataSetChanged();
            }
            // An empty pager hides the whole view, even when nothing was removed.
            if (data.isEmpty()) {
                setVisibility(GONE);
            }
        }

        /**
         * The old ad is unregistered before the new one takes its slot. Example: with size 2 and
         * index 1, removal leaves size 1, so 1 > 1 fails and append puts the ad back at index 1.
         */
        public void replaceAd(AbsNativeAd ad, int index) {
            if (data != null && ad != null) {
                AbsNativeAd removeAd = data.remove(index);
                if (removeAd != null) {
                    removeAd.unregisterView();
                }
                if (data.size() > index) {
                    data.add(index, ad);
                } else {
                    data.add(ad);
                }
                notifyDataSetChanged();
            }
        }


        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // Only the ad of the page now primary stays registered for interaction and the rest
            // are unregistered; the primary page's view must already be in viewArray, which
            // instantiateItem ensures.
            super.setPrimaryItem(container, position, object);
            for (int i = 0; i < data.size(); i++) {
                AbsNativeAd nativeAd = data.get(i);
                if (position == i) {
                    viewArray.get(i).loadViewWithAd(data.get(position));
                    nativeAd.registerViewForInteraction(viewArray.get(i), adview_parent, position_);

                } else {
                    nativeAd.unregisterView();

                }
            }
        }

        /**
         * Returns true if any held ad shares ad's channel type; a null or empty list gives false.
         */
        private boolean isContainAdType(AbsNativeAd ad) {
            if (data == null || ad == null) return false;

            boolean isContain = false;
            for (int i = 0; i < data.size(); i++) {
                int curIndex = getIndexByAdType(ad.getAdChannelType());
                if (curIndex >= 0) {
                    isContain = true;
                    break;
                }
            }

            return isContain;
        }

        /**
         * Index of the first ad with this channel type, or -1 when there is none.
         */
        private int getIndexByAdType(int adchannelType) {
            if (data == null) return -1;
            for (int j = 0; j < data.size(); j++) {
                if (data.get(j).getAdChannelType() == adchannelType) {
                    return j;
                }
            }
            return -1;
        }

        /**
         * Each call builds a new page view; it returns null when there is no data or the entry is
         * null.
         */
        public AdViewForViewpager getAdView(int position) {

            if (data == null || data.isEmpty()) return null;
            AbsNativeAd nativeAd = data.get(position);

            if (nativeAd == null) return null;

            return new AdViewForViewpager(AdViewPager.this.getContext(), pid);

        }

        /**
         * 当前的位置偏移
         *
         * @param position             当前的位置
         * @param positionOffset       当前页面的偏移位置
         * @param positionOffsetPixels 像素级别偏移
         */
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {

            currentPosition = position;
            // The indicator follows the selected page before the layout pass is requested.
            indicator.pageSelectedAtIndex(position);
            viewPager.requestLayout();
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        /**
         * Same rule as setPrimaryItem, but driven by the pager's current item, registering before
         * binding; a failure such as a missing page view is printed and swallowed.
         */
        private void resume() {

            try {
                for (int i = 0; i < data.size(); i++) {
                    AbsNativeAd nativeAd = data.get(i);

                    if (viewPager.getCurrentItem() == i) {
                        nativeAd.registerViewForInteraction(viewArray.get(i), adview_parent, position_);
                        viewArray.get(i).loadViewWithAd(nativeAd);
                    } else {
                        nativeAd.unregisterView();
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        private void stop() {


            for (int i = 0; i < data.size(); i++) {
                AbsNativeAd nativeAd = data.get(i);

                // Each unregister has its own try, so one failure does not leave the later ads
                // registered.
                try {
                    nativeAd.unregisterView();
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        }
    }

}
