/*
 * Contract that each native ad channel implements: loading the ad, binding clicks to a view,
 * tearing the ad down, and reading its text, images, rating and source for display.
 */
package com.brinedor.adcommon.entity;

import android.view.View;
import android.view.ViewGroup;

import com.facebook.ads.NativeAd;

/**
 * One native ad of any channel: loading, click registration and the content to show.
 */
public interface NativeAdInterf {

    void loadAd();

    void registerViewForInteraction(View view, ViewGroup group, String adTag);

    void unregisterView();

    /**
     * AdManager calls this when it drops the ad held under an id.
     */
    void destroy();

    String getId();

    String getAdCoverImageUrl();

    String getAdIconUrl();

    NativeAd.Image getFacebookNativeAdImageAdCover();

    NativeAd.Image getFacebookNativeAdImageAdIcon();

    String getAdSocialContext();

    String getAdCallToAction();

    String getAdBody();

    String getAdTitle();

    float getAdStarRating();

    String getSourceType();

    String getAdSource();

    int getAdChannelType();

    Object getOrgAdData();

    /**
     * AdManager reuses a held ad only when this returns true.
     */
    boolean isAdLoaded();

    int priority();
}
