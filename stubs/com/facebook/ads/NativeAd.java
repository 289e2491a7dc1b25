// Stands in for the ad network's SDK (an ad service, not rebuilt here): only the members
// the app calls.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

/**
 * One native ad for a placement. loadAd answers on the main looper with one plain ad: a title,
 * a body naming the placement, a call to action and images without an address.
 */
public class NativeAd implements Ad {

    private final String placementId;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdListener adListener;
    private boolean adLoaded;
    private String adTitle;
    private String adBody;
    private String adCallToAction;
    private Image adCoverImage;
    private Image adIcon;
    private View registeredView;

    public NativeAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Always succeeds here and never calls onError, unlike the real SDK, which reports failed
     * loads through onError.
     */
    public void loadAd() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                adTitle = "Sample Ad";
                adBody = "An ad for placement " + placementId;
                adCallToAction = "Learn More";
                // These images carry no address, so downloadAndDisplayImage never loads anything
                // for them.
                adCoverImage = new Image(null);
                adIcon = new Image(null);
                adLoaded = true;
                if (adListener != null) {
                    adListener.onAdLoaded(NativeAd.this);
                }
            }
        });
    }

    public boolean isAdLoaded() {
        return adLoaded;
    }

    /**
     * A click on the view reports onAdClicked; a view registered before is let go.
     */
    public void registerViewForInteraction(View view) {
        unregisterView();
        registeredView = view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adListener != null) {
                    adListener.onAdClicked(NativeAd.this);
                }
            }
        });
    }

    public void unregisterView() {
        if (registeredView != null) {
            registeredView.setOnClickListener(null);
            registeredView = null;
        }
    }

    /**
     * Drops a pending load, the registered view and the content.
     */
    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        unregisterView();
        adLoaded = false;
        adTitle = null;
        adBody = null;
        adCallToAction = null;
        adCoverImage = null;
        adIcon = null;
    }

    public Image getAdCoverImage() {
        return adCoverImage;
    }

    public Image getAdIcon() {
        return adIcon;
    }

    public String getAdSocialContext() {
        return null;
    }

    public String getAdCallToAction() {
        return adCallToAction;
    }

    public String getAdBody() {
        return adBody;
    }

    public String getAdTitle() {
        return adTitle;
    }

    public Rating getAdStarRating() {
        return null;
    }

    public static void downloadAndDisplayImage(Image image, ImageView imageView) {
        if (image == null || TextUtils.isEmpty(image.getUrl())) {
            return;
        }
        Picasso.with(imageView.getContext()).load(image.getUrl()).into(imageView);
    }

    public static class Image {

        private final String url;

        Image(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }

    public static class Rating {

        private final double value;

        Rating(double value) {
            this.value = value;
        }

        public double getValue() {
            return value;
        }
    }
}
