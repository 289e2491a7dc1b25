package com.brinedor.adcommon;

import com.brinedor.adcommon.entity.AbsNativeAd;

/**
 * Events of one native ad; AdManager hands every ad's events to every registered listener.
 */
public interface AdListener {

    /**
     * AdManager clears the id's loading mark before any listener hears this.
     */
    void onError(AbsNativeAd ad, Object error);

    void onAdLoaded(AbsNativeAd ad);

    void onClickAd(AbsNativeAd ad);
}
