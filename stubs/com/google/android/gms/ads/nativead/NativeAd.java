// Stand-in for the Google Mobile Ads SDK, not the SDK: only what the adapter calls.
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdNetwork;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.ResponseInfo;

/**
 * Concrete here and built from an AdNetwork.Ad, unlike the SDK's abstract NativeAd.
 */
public class NativeAd {
    final AdNetwork.Ad ad;
    // The listener of the loader that loaded this ad.
    final AdListener adListener;
    OnPaidEventListener paidListener;
    boolean destroyed;

    public NativeAd(AdNetwork.Ad ad, AdListener adListener) {
        this.ad = ad;
        this.adListener = adListener;
    }

    public String getHeadline() {
        return ad.headline();
    }

    public String getBody() {
        return ad.body();
    }

    public String getCallToAction() {
        return ad.callToAction();
    }

    public Image getIcon() {
        return ad.icon() == null ? null : new Image(ad.icon());
    }

    public ResponseInfo getResponseInfo() {
        return ad.responseInfo();
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        paidListener = listener;
    }

    /**
     * Only sets a flag, unlike the SDK, which releases the ad.
     */
    public void destroy() {
        destroyed = true;
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd ad);
    }

    public static class Image {
        private final Drawable drawable;

        Image(Drawable drawable) {
            this.drawable = drawable;
        }

        public Drawable getDrawable() {
            return drawable;
        }
    }
}
