/*
 * A FrameLayout that shows one native ad for a configured position. It inflates its layout from
 * XML attributes, builds a list of ad requests from the AdManager config, and asks AdManager to
 * load them. Results come back through a private AdListener that is registered with the shared
 * AdManager at construction. That listener drops ads this view did not request, keeps the ad with
 * the higher priority, binds it through loadAdViews, registers it for interaction and forwards
 * events to an optional outside listener. Retries and follow-up requests are Runnables posted on
 * the view's queue; pause, detach and destory cancel them.
 */
package com.brinedor.adcommon.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.IntDef;
import android.support.annotation.LayoutRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinedor.adcommon.AdListener;
import com.brinedor.adcommon.AdManager;
import com.brinedor.adcommon.LogUtils;
import com.brinedor.adcommon.R;
import com.brinedor.adcommon.entity.AbsNativeAd;
import com.brinedor.adcommon.entity.config.ConfigBean;
import com.brinedor.adcommon.entity.config.PlatformBean;
import com.brinedor.adcommon.entity.config.PlatformDataBean;
import com.brinedor.adcommon.entity.config.PostionAdBean;
import com.brinedor.adcommon.request.AdRequest;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseAdView extends FrameLayout {

    /**
     * Counts retries since the last successful load. canRetry caps it at MAX_RETRY_TIME, and
     * onAdLoaded resets it to 0.
     */
    private int currentRetryTime = 0;
    private static final int MAX_RETRY_TIME = 6;
    /**
     * The throttle, in ms, for follow-up requests. requestAd replaces it with the position's
     * cache_time times 1000, so a cache_time of 60 gives 60000 ms.
     */
    private long minRequestInterval = 30000;
    /**
     * Delay before each retry after an error, and the value timerRefreshAd passes on: 180000 ms is
     * three minutes.
     */
    private static final long AD_REQUEST_INTERVAL = 180000;
    /**
     * Replaced on every requestAd. containsAd matches incoming callbacks against it, so an empty
     * list makes this view ignore every result.
     */
    private List<AdRequest> adRequests;
    /**
     * Stamped when an ad loads, not when it is requested. It starts at 0, so before the first load
     * the throttle always counts as elapsed.
     */
    private long lastAdRequestTime;
    /**
     * Counts notifyShowAd calls since the last load. A third call triggers the next request.
     */
    private int showAdTime = 0;
    private  AdListener outListener;
    /**
     * True once loadAdViews has finished without throwing for some ad. Only notifyShowAd reads it.
     */
    private boolean isAdLoaded=false;

    /**
     * Built lazily by startAnim and reused on later calls.
     */
    public ScaleAnimation actionBtnAnimator;

    protected ViewGroup bottomLayout;
    protected ImageView imgAd;
    protected TextView tvTitle;
    protected TextView tvDesc;
    protected ImageView imgBig;
    protected ImageView imgIcon;
    protected TextView btnAction;


    /**
     * Cleared when refreshRunnable runs and when a timed refresh is cancelled.
     */
    private boolean isPostRefreshing = false;
    protected View adContainer;
    protected View adView;
    /**
     * Starts true, so the resume call made on the first attach does nothing. Only a pause before
     * it makes resume act.
     */
    private boolean isActive = true;

    private static final int STATE_IDEL = -1;
    private static final int STATE_LOADING = 0;
    private static final int STATE_ERROR = 1;
    private static final int STATE_SUCCESS = 2;

    @IntDef({STATE_IDEL, STATE_LOADING, STATE_ERROR, STATE_SUCCESS})
    @Retention(RetentionPolicy.SOURCE)
    public @interface State {
    }

    /**
     * canRetry reads this: a retry is scheduled only while the state is STATE_ERROR.
     */
    private int state = STATE_IDEL;

    /**
     * Comes from the customLayout attribute, or else from getDefaultLayout(pid). It must be set
     * before init inflates it.
     */
    @LayoutRes
    int layoutId;
    ConfigBean configBean;

    public BaseAdView(Context context) {
        this(context, null);
    }

    public BaseAdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * getDefaultLayout and initAttrs are subclass overrides called from here, so they run before
     * the subclass's own field initializers. Any exception is caught and only printed, which can
     * leave the view without content or without its AdManager listener.
     */
    public BaseAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        try {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.AdView);
            String pid = typedArray.getString(R.styleable.AdView_pid);
            layoutId = typedArray.getResourceId(R.styleable.AdView_customLayout, getDefaultLayout(pid));
            typedArray.recycle();
            // init inflates layoutId and fills the view fields, so it has to run before initAttrs,
            // which may then use those views.
            init();
            initAttrs(attrs);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 需要重写的方法
     * @param absNativeAd
     */
    protected void loadAdViews(AbsNativeAd absNativeAd){
    }

    /**
     * findViewById returns null for any id the inflated layout lacks, so code that uses these
     * fields must allow for missing views.
     */
    private void getViews() {
        adContainer = adView.findViewById(R.id.ad_container);
        btnAction = adView.findViewById(R.id.ad_btn);
        tvTitle = adView.findViewById(R.id.ad_tv_title);
        tvDesc = adView.findViewById(R.id.ad_tv_desc);
        imgBig = adView.findViewById(R.id.ad_image_big);
        imgAd = adView.findViewById(R.id.ad_tag);
        bottomLayout = adView.findViewById(R.id.ad_layout_botoom);
        imgIcon = adView.findViewById(R.id.ad_img_icon);
    }

    /**
     * pid is null when the XML does not set the attribute.
     */
    @LayoutRes
    protected abstract int getDefaultLayout(String pid);

    protected abstract void initAttrs(AttributeSet attrs);


    private void init() {
        initView();
        // The AdManager listener is shared, so callbacks for other views' ads arrive here too.
        // containsAd filters them out.
        AdManager.instance(getContext()).addListener(adListener);
    }

    private void initView() {
        // Inflating with attachToRoot false and then calling addView lets the root's layout params
        // be resolved against this FrameLayout.
        adView = LayoutInflater.from(getContext()).inflate(layoutId, this, false);
        addView(adView);
        getViews();

    }

    /**
     * Pulses the action button between full and 75% size around its centre. The layout must
     * contain ad_btn, because btnAction is used without a null check.
     */
    public void startAnim() {

        if (actionBtnAnimator == null) {
            actionBtnAnimator = new ScaleAnimation(1.0f, 0.75f, 1.0f, 0.75f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

            // 13 repeats give 14 passes of 500 ms, 7000 ms in all. With REVERSE, an even number of
            // passes ends back at full size.
            actionBtnAnimator.setRepeatCount(13);
            actionBtnAnimator.setRepeatMode(Animation.REVERSE);

            actionBtnAnimator.setFillAfter(false);
            actionBtnAnimator.setDuration(500);
            actionBtnAnimator.setStartTime(2000);
        }

        btnAction.startAnimation(actionBtnAnimator);
    }


    public void stopAnim() {
        // Cancels only an animation that has started and not yet ended.
        if (actionBtnAnimator != null && actionBtnAnimator.isInitialized() && !actionBtnAnimator.hasEnded()) {
            try {
                actionBtnAnimator.cancel();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }


    /**
     * Re-requests every entry of adRequests as a non-next request. onError posts it.
     */
    private Runnable retryRunnable = new Runnable() {
        @Override
        public void run() {
            requestAdFromManager(getLastAd(), false);
        }
    };

    /**
     * Re-requests every entry as a next request. It is posted with throttling by innerLoadAd, and
     * run directly by notifyShowAd and resume.
     */
    private Runnable nextRunnable = new Runnable() {
        @Override
        public void run() {
            requestAdFromManager(getLastAd(), true);
        }
    };
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            isPostRefreshing = false;
            requestAdFromManager(getLastAd(), true);
        }
    };
    String position_;
    ViewGroup viewGroup;

    /**
     * When isUpdateConfig is true, only the AdManager maps are cleared and no request is made.
     * With no AdManager config nothing happens at all. Only platforms whose from is "facebook"
     * (ignoring case) add entries, each with type 2 and its adid. For example, a position with two
     * facebook adids and one other platform yields two requests. A null or unknown position yields
     * an empty list.
     */
    public void requestAd(boolean isNext, String position, boolean isUpdateConfig,ViewGroup viewGroup) {
        if(isUpdateConfig){
            AdManager.instance(getContext()).clearnMaps();
            return;
        }
        try {
            if (AdManager.instance(getContext()).getConfigBean() != null){
                this.configBean = AdManager.instance(getContext()).getConfigBean();

                this.position_ = position;

                List<AdRequest> adRequestList = new ArrayList<>();
                if(position != null){
                    if(configBean.getList().containsKey(position)){
                        PostionAdBean postionAdBean = configBean.getList().get(position);
                        minRequestInterval = postionAdBean.getCache_time()*1000;
                        List<PlatformBean> platformBeans = postionAdBean.getPlatform();
                        for(int i = 0;i<platformBeans.size();i++){
                            PlatformBean platformBean = platformBeans.get(i);
                            List<PlatformDataBean> platformDataBeans = platformBean.getData();
                            if(platformBean.getFrom().equalsIgnoreCase("facebook")){
                                for(int j =0;j<platformDataBeans.size();j++) {
                                    PlatformDataBean platformDataBean = platformDataBeans.get(j);
                                    adRequestList.add(new AdRequest(2, platformDataBean.getAdid()));
                                }
                            }
                        }
                    }
                }
                this.adRequests = adRequestList;
                if (adRequests != null) {
                    // With isNext true, each entry posts nextRunnable, and that runnable requests
                    // every entry.
                    for (AdRequest adRequest : adRequests) {
                        innerLoadAd(adRequest.type(), adRequest.getId(), isNext, position);
                    }
                }
                // Stored for the registerViewForInteraction calls made when an ad loads or the
                // view resumes.
                this.viewGroup=viewGroup;
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * A next request is throttled. If minRequestInterval is 30000 and the last load was 10000 ms
     * ago, nextRunnable is posted 20000 ms later. A non-next request goes to AdManager at once for
     * this id alone.
     */
    private void innerLoadAd(int type, String id, boolean isNext, String position) {
        try {
            if (isNext) {
                long timeDiff = System.currentTimeMillis() - lastAdRequestTime;
                if (timeDiff < minRequestInterval) {
                    postDelayed(nextRunnable, Math.max(0, minRequestInterval - timeDiff));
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
     * Returns without doing anything for a null or empty list, which is what getLastAd yields when
     * there are no requests.
     */
    private void requestAdFromManager(List<AdRequest> adRequests, boolean isNext) {
        try {
            if (adRequests != null && adRequests.size() > 0) {
                for (AdRequest adRequest : adRequests) {
                    requestAdFromManager(adRequest.type(), adRequest.getId(), isNext);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void requestAdFromManager(int type, String id, boolean isNext) {
        try {
            // Both branches forward the request. The state becomes STATE_LOADING only when the id
            // is not already loading and the view is active.
            if (AdManager.instance(getContext()) != null && !AdManager.instance(getContext()).isAdLoading(id) && isActive()) {
                AdManager.instance(getContext()).requestAd(type, id, isNext,position_);
                state = STATE_LOADING;
            } else if (AdManager.instance(getContext()) != null) {
                AdManager.instance(getContext()).requestAd(type, id, isNext,position_);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void removeTimeRefreshAd() {
        isPostRefreshing = false;
        removeCallbacks(refreshRunnable);
    }

    private void timerRefreshAd() {
        timerRefreshAd(AD_REQUEST_INTERVAL);
    }

    private void timerRefreshAd(long ms) {
    }

    private AbsNativeAd lastAd;
    private AdListener adListener = new AdListener() {

        @Override
        public void onError(AbsNativeAd absNativeAd, Object errorObj) {
            try {
                // Only ads whose id is in this view's current adRequests are handled.
                if (absNativeAd != null && containsAd(absNativeAd)) {
                    state = STATE_ERROR;
                    // canRetry sees the STATE_ERROR set just above. This allows at most six
                    // scheduled retries between successes.
                    if (canRetry()) {
                        currentRetryTime++;
                        removeCallbacks(retryRunnable);
                        // A retry replaces any pending one and waits the full 180 s; a success
                        // resets the count.
                        postDelayed(retryRunnable, AD_REQUEST_INTERVAL);
                    }
                    if(outListener != null){
                        outListener.onError(absNativeAd,errorObj);
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onAdLoaded(AbsNativeAd absNativeAd) {
            try {
                if (absNativeAd != null && containsAd(absNativeAd)) {
                    state = STATE_SUCCESS;
                    // Decides whether the new ad replaces lastAd. A larger from_priority wins. On
                    // equal from_priority, when either platform is facebook, the old ad is kept
                    // only if its ad_priority is larger. Otherwise, on a tie, the old ad is kept.
                    // For example, old 3 and new 2 keeps the old ad, and old 2 and new 3 replaces
                    // it. A missing priority or an unmatched platform leads to replacement.
                    if (lastAd != null) {

                        PlatformBean lastPlatform = null;
                        PlatformDataBean lastPlatformDataBean = null;
                        // Finds the platform whose data holds this ad's adid. The break leaves
                        // only the inner loop, so a match in a later platform overwrites an
                        // earlier one.
                        List<PlatformBean> lastAdPlatforms = lastAd.getPlatformBean();
                        for (int i = 0; i < lastAdPlatforms.size(); i++) {
                            for (int j = 0; j < lastAdPlatforms.get(i).getData().size(); j++) {
                                if (lastAdPlatforms.get(i).getData().get(j).getAdid().equalsIgnoreCase(lastAd.getId())) {
                                    lastPlatform = lastAdPlatforms.get(i);
                                    lastPlatformDataBean = lastAdPlatforms.get(i).getData().get(j);
                                    break;
                                }
                            }

                        }

                        PlatformBean platform = null;
                        PlatformDataBean platformDataBean = null;
                        List<PlatformBean> adPlatforms = absNativeAd.getPlatformBean();
                        for (int i = 0; i < adPlatforms.size(); i++) {
                            for (int j = 0; j < adPlatforms.get(i).getData().size(); j++) {
                                if (adPlatforms.get(i).getData().get(j).getAdid().equalsIgnoreCase(absNativeAd.getId())) {
                                    platform = adPlatforms.get(i);
                                    platformDataBean = adPlatforms.get(i).getData().get(j);
                                    break;
                                }
                            }

                        }

                        if (lastPlatform != null && platform != null && lastPlatform.getFrom_priority() != null && platform.getFrom_priority() != null) {
                            if (lastPlatform.getFrom_priority() > platform.getFrom_priority()) {
                                LogUtils.e("BaseAdView", "已经加载过平台高优先级的广告");
                                // Returning here also skips resetting the retry count and the
                                // timestamp, and skips notifying outListener.
                                return;
                            } else if (lastPlatform.getFrom_priority().intValue() == platform.getFrom_priority().intValue()) {
                                if ((platform.getFrom().equalsIgnoreCase("facebook") || lastPlatform.getFrom().equalsIgnoreCase("facebook"))) {
                                    if (lastPlatformDataBean != null && platformDataBean != null && lastPlatformDataBean.getAd_priority() != null && platformDataBean.getAd_priority() != null) {
                                        if (lastPlatformDataBean.getAd_priority() > platformDataBean.getAd_priority()) {
                                            return;
                                        }
                                    }
                                } else {
                                    return;
                                }
                            }
                        }

                    }
                    // A reload of the same instance keeps the views already bound.
                    if (lastAd != absNativeAd) {
                        innerLoadAd(absNativeAd);
                    }
                    AbsNativeAd oldAd = lastAd;
                    lastAd = absNativeAd;
                    currentRetryTime = 0;
                    showAdTime = 0;
                    // The throttle in innerLoadAd and resume counts from this successful load.
                    lastAdRequestTime = System.currentTimeMillis();
                    
                    // While the view is inactive the ad is not registered; resume registers it
                    // later.
                    if (isActive()) {
                        // The ad shown before lets go of this view before the new one takes it.
                        if (oldAd != null) {
                            oldAd.unregisterView();
                        }
                        absNativeAd.registerViewForInteraction(BaseAdView.this, viewGroup, position_);
                    }
                    // outListener hears of a load only when the title is non-null and is not the
                    // text "null" in any case.
                    if(outListener != null && absNativeAd != null && absNativeAd.getAdTitle() != null && absNativeAd.getAdTitle().equalsIgnoreCase("null") == false){
                        outListener.onAdLoaded(absNativeAd);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onClickAd(AbsNativeAd absNativeAd) {
            // The clicked ad's id is requested again at once as a next request, which bypasses the
            // throttle in innerLoadAd.
            try {
                if (absNativeAd != null && containsAd(absNativeAd)) {
                    state = STATE_IDEL;
                    requestAdFromManager(absNativeAd.getAdChannelType(), absNativeAd.getId(), true);
                    if(outListener != null){
                        outListener.onClickAd(absNativeAd);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    };

    private List<AdRequest> getLastAd() {
        return (adRequests != null && !adRequests.isEmpty()) ? adRequests : null;
    }


    /**
     * 通知可以显示广告
     */

    public void notifyShowAd() {
        // After a successful bind, every third call runs nextRunnable immediately on the caller's
        // thread, without throttling. Calls 1 and 2 do nothing, and call 3 requests and resets the
        // count. While isAdLoaded is false, calls are not counted.
        if (isAdLoaded) {
            if (++showAdTime >= 3) {
                nextRunnable.run();
                showAdTime=0;
            }
        }
    }


    /**
     * Runs only on an inactive-to-active transition. A loaded ad is registered again, and a new ad
     * is requested once at least minRequestInterval has passed since the last load.
     */
    public void resume() {
        LogUtils.e("BatteryView01", "batteryview01 adView.resume()1..............");
        if (!isActive()) {

            LogUtils.e("BatteryView01", "batteryview01 adView.resume()2..............");
            isActive = true;
            if (lastAd != null && lastAd.isAdLoaded()) {
                LogUtils.e("BatteryView01", "batteryview01 adView.resume()3..............");

                lastAd.unregisterView();
                lastAd.registerViewForInteraction(this, viewGroup, position_);
            }
            // With nothing loaded yet, lastAdRequestTime is 0, so the difference exceeds any
            // interval and a request runs at once.
            long timeDiff = System.currentTimeMillis() - lastAdRequestTime;
            if (timeDiff >= minRequestInterval) {
                nextRunnable.run();
            }
        }

    }

    /**
     * Acts only on an active view. It stops posted work so that no request fires while the view is
     * inactive.
     */
    public void pause() {
        if (isActive()) {
            isActive = false;
            removeCallbacks(retryRunnable);
            removeCallbacks(nextRunnable);
            removeCallbacks(refreshRunnable);
            removeTimeRefreshAd();
        }
    }


    /**
     * Returns the first request of the given type, or null when none matches or there is no list.
     */
    private AdRequest findAdRequest(int type) {
        if (adRequests == null) {
            return null;
        }
        for (AdRequest adRequest : adRequests) {
            if (adRequest.type() == type) {
                return adRequest;
            }
        }
        return null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        resume();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unlike pause, this leaves isActive unchanged, so resume does nothing on reattach unless
        // pause was called.
        removeCallbacks(retryRunnable);
        removeCallbacks(nextRunnable);
        removeCallbacks(refreshRunnable);
    }

    private boolean canRetry() {
        return currentRetryTime < MAX_RETRY_TIME && state == STATE_ERROR;
    }

    /**
     * Releases each requested id in AdManager and empties adRequests, so containsAd rejects later
     * callbacks. The AdManager listener is removed and not re-added, so requestAd after this gets
     * no results here.
     */
    public void destory() {

        isActive = false;
        if (adRequests != null) {
            for (AdRequest adRequest : adRequests) {
                AdManager.instance(getContext()).destoryAdByID(adRequest.getId());
                LogUtils.e("BaseAdView", "destoryAdByID   " + adRequest.getId());
            }
            adRequests.clear();
        }
        try {
            if(lastAd != null){
                lastAd.destroy();
            }
            stopAnim();
        } catch (Exception e) {
            e.printStackTrace();
        }

        AdManager.instance(getContext()).removeListener(adListener);
        removeCallbacks(retryRunnable);
        removeCallbacks(nextRunnable);
        removeTimeRefreshAd();
        adListener = null;
    }

    public boolean isActive() {
        return isActive;
    }

    /**
     * Ids are compared exactly here, while onAdLoaded matches adids ignoring case.
     */
    private boolean containsAd(AbsNativeAd absNativeAd) {
        boolean contains = false;
        if (adRequests != null && !adRequests.isEmpty()) {
           if(absNativeAd != null){
               for (AdRequest adRequest : adRequests) {
                   if (adRequest.getId().equals(absNativeAd.getId())) {
                       contains = true;
                       break;
                   }
               }
           }
        }
        return contains;
    }

    private void setAdLayoutProvider(AdViewProvider provider) {
        // A provider returning -1 keeps the current layout.
        if (provider == null || provider.provideAdLayout() == -1) {
            return;
        }
        removeAllViews();
        adView = LayoutInflater.from(getContext()).inflate(provider.provideAdLayout(), this, false);
        getViews();
    }

    /**
     * The default provideAdLayout returns -1, meaning no replacement layout.
     */
    public class AdViewProvider {
        @LayoutRes
        public int provideAdLayout() {
            return -1;
        }
    }


    /**
     * Sets isAdLoaded from whether loadAdViews completed without an exception.
     */
    private void innerLoadAd(AbsNativeAd absNativeAd) {
        try {
            loadAdViews(absNativeAd);
            isAdLoaded=true;
        }catch (Exception e){
            e.printStackTrace();
            isAdLoaded =false;
        }

    }

    /**
     * Holds a single outside listener, replaced on each call. It is told only about this view's
     * ads: errors, loads whose title passes the check, and clicks.
     */
    public void setOnAdListener(AdListener adListener){
        this.outListener = adListener;

    }

}
