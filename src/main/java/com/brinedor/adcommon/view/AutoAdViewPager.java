/*
 * A banner that shows native ads in an auto-scrolling pager and hides itself while it holds none.
 * Requests go to the shared AdManager, and results come back through adListener. A loaded ad
 * replaces any entry with the same id in the shared data list, refreshes the inner adapter and
 * shows the view. An error schedules a delayed re-request, up to a retry limit. The adapter keeps
 * one cached page view per position and registers only the primary page's ad, while auto-scroll
 * runs only when at least two ads are held.
 */
package com.brinedor.adcommon.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.brinedor.adcommon.AdListener;
import com.brinedor.adcommon.AdManager;
import com.brinedor.adcommon.R;
import com.brinedor.adcommon.entity.AbsNativeAd;
import com.brinedor.adcommon.request.AdRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AutoAdViewPager extends FrameLayout {


	/**
	 * Cap on retries of the same ad; onError stops scheduling retries once currentRetryTime
	 * reaches it.
	 */
	private static final int MAX_RETRY_TIEM = 5;
	/**
	 * Wait before a failed ad is requested again, in milliseconds (30 seconds).
	 */
	private static final long RETRY_AD_DELAY = 30 * 1000;
	private static final int DEFAUL_NORMAL_CIRCLE_COLOR = 0x7AFFFFFF;
	private static final int DEFAUL_SELECTED_CIRCLE_COLOR = 0xFFFFFFFF;
	private AutoScrollViewPager viewPager;
	private AdManager adManager;
	private AdViewPagerAdapter adapter;
	private int currentRetryTime = 0;
	private AbsNativeAd retryAd;




	/**
	 * One runnable serves every retry and reads retryAd only when it runs, so a retry posted for
	 * one ad requests whichever ad was recorded last.
	 */
	private Runnable tryAdRunnable = new Runnable() {

		@Override
		public void run() {

			if (retryAd != null)
				requestAd(retryAd.getAdChannelType(), retryAd.getId());

		}
	};

	private LinearLayout adview_parent;

	public AutoAdViewPager(Context context) {
		this(context, null);
	}

	public AutoAdViewPager(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AutoAdViewPager(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		// Field initializers have already run here, so adListener and data exist when initView
		// registers the listener and builds the adapter.
		initView(context);

		// The view starts hidden; onAdLoaded makes it visible and removeAd hides it again once
		// no ads are left.
		setVisibility(View.GONE);

	}


	public void requestAds(List<AdRequest> list) {
		for (AdRequest adRequest : list) {
			requestAd(adRequest);
		}
	}

	public void requestAd(final AdRequest adRequest) {
		requestAd(adRequest.type(), adRequest.getId());
	}

	// Loaded ads come back through adListener; this pager has no position in the config.
	public void requestAd(final int type, final String adid) {
		AdManager.instance(getContext()).requestAd(type, adid, false, null);
	}

	/**
	 * Counts attempts only while the same ad keeps failing: if A fails first, the count becomes 1,
	 * and a second failure of A makes it 2; if B fails next, the count stays at 2 and B becomes
	 * retryAd.
	 */
	private void retryAd(AbsNativeAd ad) {

		if (retryAd == null || retryAd.getId().equals(ad.getId()))
			currentRetryTime++;

		retryAd = ad;
		postDelayed(tryAdRunnable, RETRY_AD_DELAY);
	}

	private void initView(Context context) {


		inflate(context, R.layout.adcommon_view_auto_ad_pager, this);
		adManager = AdManager.instance(context);
		viewPager = findViewById(R.id.view_pager);
		adview_parent = findViewById(R.id.adview_parent);
		adapter = new AdViewPagerAdapter(viewPager);
		// The listener stays registered with the shared manager until destory removes it.
		adManager.addListener(adListener);
	}

	@Override
	protected void onAttachedToWindow() {

		super.onAttachedToWindow();
		

	}

	@Override
	protected void onDetachedFromWindow() {

		super.onDetachedFromWindow();

		// A pending retry is dropped when the view leaves the window, but currentRetryTime keeps
		// its value.
		removeCallbacks(tryAdRunnable);
	}

	public void resume() {
		
		adapter.resume();
		startAutScrollViewAd();
	}

	public void pause() {
		adapter.stop();
		viewPager.stopAutoScroll();
	}

	/**
	 * After this, adManager is null, but requestAd still works because it looks the manager up
	 * again.
	 */
	public void destory() {
		adManager.removeListener(adListener);
		adapter.stop();
		adManager = null;
	}

	private AdListener adListener = new AdListener() {

		@Override
		public void onError(AbsNativeAd ad, Object error) {

			if (currentRetryTime < MAX_RETRY_TIEM) {
				retryAd(ad);
			}

		}

		@Override
		public void onAdLoaded(AbsNativeAd ad) {

			

			// A success for the ad being retried resets the counter, so later failures get the
			// full retry budget again.
			if (retryAd != null && retryAd.getId().equals(ad.getId())) {
				currentRetryTime = 0;
			}

			if (ad != null && data != null) {

				// The older entry with the same id is removed, so a reloaded ad replaces it
				// instead of appearing twice; because the fresh ad is appended, a reloaded ad
				// moves to the last page.
				for (AbsNativeAd sourceAd : data) {
					if (sourceAd.getId().equals(ad.getId())) {
						data.remove(sourceAd);
						break;
					}
				}
				data.add(ad);

				adapter.notifyDataSetChanged();
				setVisibility(View.VISIBLE);

				startAutScrollViewAd();

			}

		}

		@Override
		public void onClickAd(AbsNativeAd ad) {


			// A clicked ad leaves the rotation and auto-scroll stops, even when two or more ads
			// remain.
			if (data != null && ad != null) {
				for (AbsNativeAd sourceAd : data) {
					if (sourceAd.getId().equals(ad.getId())) {

						adapter.removeAd(sourceAd);

						viewPager.stopAutoScroll();
						break;

					}
				}
				
			}

		}

	};

	/**
	 * Shared by the listener and the adapter; this initial list is replaced by a fresh empty one
	 * in the adapter constructor.
	 */
	private List<AbsNativeAd> data = new ArrayList<AbsNativeAd>();

	private void startAutScrollViewAd() {

		// 至少两个广告才滚动
		if (data != null && data.size() >= 2) {

			viewPager.startAutoScroll();

		}

	}

	private class AdViewPagerAdapter extends PagerAdapter implements
			ViewPager.OnPageChangeListener {

		public static final int INVAILDED_POSITION = -1;

		/**
		 * Page views keyed by position; an entry is dropped in destroyItem and rebuilt on demand
		 * in instantiateItem.
		 */
		protected SparseArray<AdViewForViewpager> viewArray;

		private int currentPosition = 0;

		/**
		 * The adapter constructor replaces data with a new empty list, then binds itself to
		 * viewPager as adapter and as page listener; it is built once, in initView.
		 */
		private AdViewPagerAdapter(ViewPager viewPager) {
			data = new ArrayList<AbsNativeAd>();
			viewArray = new SparseArray<AdViewForViewpager>();
			viewPager.setAdapter(this);
			viewPager.addOnPageChangeListener(this);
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

			View view = viewArray.get(position);
			if (view != null) {
				viewArray.remove(position);
				container.removeView(view);
			}

		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {

			// A cached view is reused for its position but always reloaded with the ad now at that
			// index, because data can shift between calls.
			AdViewForViewpager adView = viewArray.get(position);

			if (adView == null) {

				adView = getAdView(position);
				viewArray.put(position, adView);
			}

			container.addView(adView);

			adView.loadViewWithAd(data.get(position));

			return adView;

		}

		@Override
		public int getItemPosition(Object object) {
			// Pages are cached by position, so returning POSITION_NONE makes the pager rebuild every
			// page on notifyDataSetChanged; a kept page could show an ad that has left its index.
			return POSITION_NONE;
		}

		@Override
		public void startUpdate(ViewGroup container) {

			super.startUpdate(container);

		}

		// 添加广告
		public void addAd(AbsNativeAd ad) {

			if (ad != null) {
				// Keeps one ad per channel type: an ad whose type is already present replaces that
				// entry in place. A new type is accepted only while fewer than two ads are held,
				// after which the list is sorted by the ads' natural ordering.
				int sourceIndex = getIndexByAdType(ad.getAdChannelType());
				if (sourceIndex >= 0) {
					replaceAd(ad, sourceIndex);
				} else {

					if (data.size() < 2) {
						data.add(ad);

						setVisibility(View.VISIBLE);
						Collections.sort(data);
						notifyDataSetChanged();
					}

				}

			}

		}

		public void removeAd(AbsNativeAd ad) {

			if (data != null) {

				// Removal matches by equals, unlike the id matching in the listener, and the view
				// hides once the list is empty.
				if (data.contains(ad)) {
					data.remove(ad);
					notifyDataSetChanged();
				}

				if (data.isEmpty())
					setVisibility(View.GONE);

			}

		}

		
		public void replaceAd(AbsNativeAd ad, int index) {

			if (data != null && ad != null) {

				// Removing shifts the later items left. If index is still below size, the ad is
				// inserted there, shifting them back; otherwise the ad is appended. Either way it
				// takes the old ad's index.
				AbsNativeAd removeAd = data.remove(index);
				if (removeAd != null)
					removeAd.unregisterView();

				if (data.size() > index)
					data.add(index, ad);
				else
					data.add(ad);

				notifyDataSetChanged();

			}
		}

		@Override
		public void setPrimaryItem(ViewGroup container, int position,
				Object object) {

			super.setPrimaryItem(container, position, object);

			// Only the ad at position is registered, with its page view and adview_parent; every
			// other ad is unregistered, so at most one ad is registered after this loop.
			for (int index = 0; index < data.size(); index++) {

				AbsNativeAd nativeAd = data.get(index);

				if (position == index) {
					viewArray.get(index).loadViewWithAd(data.get(position));
					nativeAd.registerViewForInteraction(viewArray.get(index),adview_parent,"");
				} else
					nativeAd.unregisterView();

			}

		}

		/**
		 * Returns true when data holds an ad of the same channel type; the loop body ignores
		 * index, so the first pass decides, and an empty list gives false.
		 */
		private boolean isContainAdType(AbsNativeAd ad) {
			boolean isContain = false;

			if (data != null && ad != null) {

				for (int index = 0; index < data.size(); index++) {

					int typeIndex = getIndexByAdType(ad.getAdChannelType());

					if (typeIndex >= 0) {

						isContain = true;

						break;

					}
				}
			}

			return isContain;

		}

		/**
		 * Returns the first index whose ad has the given channel type, or INVAILDED_POSITION (-1);
		 * for example, types [3, 7] with adtype 7 give 1.
		 */
		private int getIndexByAdType(int adtype) {
			int index = INVAILDED_POSITION;
			if (data != null) {

				for (int i = 0; i < data.size(); i++) {

					AbsNativeAd ad = data.get(i);

					if (ad.getAdChannelType() == adtype) {

						index = i;
						break;
					} else
						index = INVAILDED_POSITION;

				}
			}

			return index;
		}

		public AdViewForViewpager getAdView(int position) {

			AdViewForViewpager adviewForViewPager = null;
			// Returns null when data is empty or holds null at position.
			if (data != null && !data.isEmpty() && data.get(position) != null) {

				adviewForViewPager = new AdViewForViewpager(getContext());
				
			}
			return adviewForViewPager;
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {

			currentPosition = position;
			// 当viewpager滑动到某个页面时，更新一下视图。
			viewPager.requestLayout();
		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		private void resume() {

			// Applies the same rule as setPrimaryItem, keyed on the pager's current item; any
			// exception ends the loop and is printed, leaving the later ads as they were.
			try {
				for (int index = 0; index < data.size(); index++) {
					AbsNativeAd ad = data.get(index);
					if(viewPager.getCurrentItem()==index)
					{
						ad.registerViewForInteraction(viewArray.get(index),adview_parent,"");
						viewArray.get(index).loadViewWithAd(ad);
					}
					else
					{
						ad.unregisterView();
					}
				}

			} catch (Exception e) {

				e.printStackTrace();
			}

		}

		private void stop() {
			for (int index = 0; index < data.size(); index++) {
				AbsNativeAd ad = data.get(index);

				// Each unregister is guarded separately, so one failing ad does not stop the rest
				// from being unregistered.
				try {
					ad.unregisterView();

				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}

		

	}

}
