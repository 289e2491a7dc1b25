package com.brinedor.adcommon;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.brinedor.adcommon.entity.AbsNativeAd;
import com.brinedor.adcommon.entity.AdNativeFactory;
import com.brinedor.adcommon.entity.config.ConfigBean;
import com.brinedor.adcommon.entity.config.PostionAdBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * One per application: holds the ad config, the template layouts and the ads by id, and hands
 * every event of every ad to every listener, on the thread the ad reports on.
 */
public class AdManager {

    /**
     * Replaced whenever a call passes a different application context.
     */
    private static AdManager instance;

    private final Context context;
    private String urlAddress;
    /**
     * volatile, as the fetch thread writes it while requestAd reads it on another thread.
     */
    private volatile ConfigBean configBean;
    private final Map<Integer, Integer> layouts = new HashMap<Integer, Integer>();
    private final Map<String, AbsNativeAd> ads = new HashMap<String, AbsNativeAd>();
    /**
     * Ids with a load running; the dispatcher clears an id on onAdLoaded or onError for it.
     */
    private final Set<String> loadingIds = new HashSet<String>();
    private final List<AdListener> listeners = new ArrayList<AdListener>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    private AdManager(Context context) {
        this.context = context;
    }

    /**
     * Only the application context is kept, so no activity is held; a different one replaces the
     * instance, dropping its ads and listeners.
     */
    public static synchronized AdManager instance(Context context) {
        Context appContext = context.getApplicationContext();
        if (instance == null || instance.context != appContext) {
            instance = new AdManager(appContext);
        }
        return instance;
    }

    public void setUrlAddress(String urlAddress) {
        this.urlAddress = urlAddress;
    }

    public void addLayout(Map<Integer, Integer> layouts) {
        this.layouts.putAll(layouts);
    }

    /**
     * Template id to layout resource.
     */
    public Map<Integer, Integer> getLayouts() {
        // The live map, so changes by the caller show in the manager.
        return layouts;
    }

    public Set<Integer> getTemplateIds() {
        // A live view; keys added later by addLayout appear in it.
        return layouts.keySet();
    }

    /**
     * Fetches the config off the main thread; getConfigBean stays null until it is done.
     */
    public void fetchAdConfigInfo() {
        // Each call starts its own thread, and the last one to finish sets the config.
        new Thread(new Runnable() {
            @Override
            public void run() {
                configBean = new HttpGetConfig().doGet(context, urlAddress);
            }
        }).start();
    }

    public ConfigBean getConfigBean() {
        return configBean;
    }

    /**
     * Forgets the ads, so the next request for an id makes a new one.
     */
    public void clearnMaps() {
        // The forgotten ads are not destroyed here; destoryAdByID does that.
        ads.clear();
        loadingIds.clear();
    }

    public void addListener(AdListener listener) {
        // Duplicates by equals are skipped, so a listener hears each event once.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(AdListener listener) {
        listeners.remove(listener);
    }

    public boolean isAdLoading(String id) {
        return loadingIds.contains(id);
    }

    /**
     * Reuses the loaded ad for id unless isNext or the position's cache_time (seconds) is up;
     * otherwise makes and loads a new one. A load already running for id answers for this call.
     */
    public void requestAd(int type, String id, boolean isNext, String position) {
        if (isAdLoading(id)) {
            return;
        }
        PostionAdBean postionAdBean = null;
        // Without a config, a list or a known position, cacheTime stays 0 and a null platform list
        // is passed on.
        if (configBean != null && configBean.getList() != null && position != null) {
            postionAdBean = configBean.getList().get(position);
        }
        long cacheTime = 0;
        if (postionAdBean != null && postionAdBean.getCache_time() != null) {
            // 30 seconds gives 30000 ms; the 1000L keeps the product in long.
            cacheTime = postionAdBean.getCache_time() * 1000L;
        }
        // isExpiredAd records this request's time when it finds the cache time up.
        boolean expired = Utils.isExpiredAd(context, id, cacheTime);
        AbsNativeAd ad = ads.get(id);
        // An ad that never loaded is replaced rather than handed over.
        if (ad != null && ad.isAdLoaded() && !isNext && !expired) {
            handOver(ad);
            return;
        }
        ad = AdNativeFactory.facotryNativeAd(context, type, id, position,
                postionAdBean != null ? postionAdBean.getPlatform() : null);
        // On null nothing is stored or marked loading, so the next call tries again.
        if (ad == null) {
            return;
        }
        // Set before loadAd, so an answer that comes at once still reaches the dispatcher.
        ad.setListener(dispatcher);
        ads.put(id, ad);
        // Marked before loadAd, so an onError raised inside loadAd clears the mark instead of it
        // being added afterwards and never cleared.
        loadingIds.add(id);
        ad.loadAd();
    }

    /**
     * Hands the loaded ad for id to the listeners again; does nothing without one.
     */
    public void requestBackupAd(int type, String id) {
        AbsNativeAd ad = ads.get(id);
        if (ad != null && ad.isAdLoaded()) {
            handOver(ad);
        }
    }

    // A held ad is handed over on the main looper, as the SDK answers a load, so a caller that
    // sets its listener right after asking still hears of it.
    private void handOver(final AbsNativeAd ad) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                dispatcher.onAdLoaded(ad);
            }
        });
    }

    public void destoryAdByID(String id) {
        // Clearing the mark lets the next requestAd for id start a new load.
        loadingIds.remove(id);
        AbsNativeAd ad = ads.remove(id);
        if (ad != null) {
            ad.destroy();
        }
    }

    // Listeners are copied first, since a listener may add or remove listeners while it runs.
    private final AdListener dispatcher = new AdListener() {
        @Override
        public void onError(AbsNativeAd ad, Object error) {
            // Cleared before the listeners run, so a listener may request the same id again.
            loadingIds.remove(ad.getId());
            for (AdListener listener : new ArrayList<AdListener>(listeners)) {
                listener.onError(ad, error);
            }
        }

        @Override
        public void onAdLoaded(AbsNativeAd ad) {
            loadingIds.remove(ad.getId());
            for (AdListener listener : new ArrayList<AdListener>(listeners)) {
                listener.onAdLoaded(ad);
            }
        }

        @Override
        public void onClickAd(AbsNativeAd ad) {
            for (AdListener listener : new ArrayList<AdListener>(listeners)) {
                listener.onClickAd(ad);
            }
        }
    };
}
