/*
 * Adapts a Facebook Audience Network NativeAd to the common native ad interface. The constructor
 * creates the SDK ad and bridges its error, load and click callbacks to the shared listener,
 * checking it for null each time since destroy clears it. loadAd requests only when nothing is
 * loaded yet, the getters read the loaded ad's fields, and destroy unregisters the view, clears
 * the listener and then destroys the SDK ad.
 */
package com.brinedor.adcommon.entity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.ImpressionListener;
import com.facebook.ads.NativeAd;
import com.brinedor.adcommon.LogUtils;
import com.brinedor.adcommon.R;
import com.brinedor.adcommon.entity.config.PlatformBean;

import java.util.List;

class FbNativeAd extends AbsNativeAd implements ImpressionListener {

    private final NativeAd nativeAd;
    private String id_;
    private String position;


    FbNativeAd(Context context, String id,String position, List<PlatformBean> platformBean) {
        super(context, id);
        id_ = id;
        this.position = position;
        this.platformBean = platformBean;

        nativeAd = new NativeAd(context.getApplicationContext(), id);
        nativeAd.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError error) {
                LogUtils.e("FbNativeAd", "onError...........");
                // listener is null before setListener and after destroy, so SDK callbacks that
                // arrive then are dropped.
                if( listener != null ){
                    listener.onError(FbNativeAd.this, error);
                    LogUtils.e("FbNativeAd", error.getErrorMessage() + "...........");
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                LogUtils.e("FbNativeAd", "onAdLoaded...........");
                if( listener != null ){
                    listener.onAdLoaded(FbNativeAd.this);
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
                if( listener != null ){
                    listener.onClickAd(FbNativeAd.this);
                }
            }
        });
        
    }
    
    @Override
    public void loadAd() {
        // An ad that is already loaded is not requested again, so a second loadAd call after a
        // load has no effect.
        if (!nativeAd.isAdLoaded()) {
            nativeAd.loadAd();
        }
    }

    @Override
    public void registerViewForInteraction(View view, ViewGroup group, String adTag) {

        // Only when position equals that string ignoring case is the click area narrowed to the
        // ad_btn child; a null or any other position registers the whole view.
        if (null != position && position.equalsIgnoreCase("splash_activityaaaaa")) {
            View btn = view.findViewById(R.id.ad_btn);
            nativeAd.registerViewForInteraction(btn);
        } else {
            nativeAd.registerViewForInteraction(view);
        }

    }

    @Override
    public void unregisterView() {
        nativeAd.unregisterView();
    }

    @Override
    public void destroy() {
        super.destroy();
        nativeAd.destroy();
    }

    @Override
    public String getAdCoverImageUrl() {
        // Returns null when the ad has no cover image, which AdView treats as having no cover.
        return (nativeAd.getAdCoverImage() != null) ? nativeAd.getAdCoverImage().getUrl() : null;
    }

    @Override
    public String getAdIconUrl() {
    	return nativeAd.getAdIcon().getUrl();
    }

    @Override
    public NativeAd.Image getFacebookNativeAdImageAdCover() {
        return nativeAd.getAdCoverImage();
    }

    @Override
    public NativeAd.Image getFacebookNativeAdImageAdIcon() {
        return nativeAd.getAdIcon();
    }

    @Override
    public String getAdSocialContext() {
        return nativeAd.getAdSocialContext();
    }

    @Override
    public String getAdCallToAction() {
        return nativeAd.getAdCallToAction();
    }

    @Override
    public String getAdBody() {
    	return nativeAd.getAdBody();
    }

    @Override
    public String getAdTitle() {
    	LogUtils.e("FacebookGetAdTitle" , "facebook..."+nativeAd.getAdTitle() + "..."+nativeAd);
    	return nativeAd.getAdTitle();
    }

    @Override
    public float getAdStarRating() {
        // A missing rating gives 0; otherwise the SDK's double rating is narrowed to float, so 4.5
        // stays 4.5.
        return (nativeAd.getAdStarRating() != null) ? (float) nativeAd.getAdStarRating().getValue() : 0;
    }

	@Override
	public String getSourceType() {
		return null;
	}
	@Override
    public String getAdSource() {
		return null;
	}

	// Facebook
	@Override
	public int getAdChannelType() {
		// Matches the type value 2 that AdNativeFactory switches on to create this class.
		return 2;
	}
	@Override
	public Object getOrgAdData() {
		// Exposes the raw SDK ad for callers that need fields not mapped here.
		return this.nativeAd;
	}
	@Override
	public boolean isAdLoaded(){
		return nativeAd.isAdLoaded();
	}

    @Override
    public int priority() {
        // Fixed at 0, so under compareTo this ad sorts before any ad with a positive priority.
        return 0;
    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }
}
