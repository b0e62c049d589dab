// Stand-in for the Google Mobile Ads SDK, not the SDK: only what the adapter calls.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdNetwork;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.ResponseInfo;

/**
 * A rewarded ad from the stand-in network. It shows once; the person then acts through AdNetwork.
 */
public class RewardedAd {
    private final String adUnitId;
    private final AdNetwork.Ad ad;
    private FullScreenContentCallback callback;
    private OnPaidEventListener paidListener;
    private boolean shown;

    private RewardedAd(String adUnitId, AdNetwork.Ad ad) {
        this.adUnitId = adUnitId;
        this.ad = ad;
    }

    /**
     * Context and request are ignored here, unlike the SDK, which loads with the request's
     * settings.
     */
    public static void load(Context context, String adUnitId, AdRequest request, RewardedAdLoadCallback callback) {
        AdNetwork.request(adUnitId, ad -> callback.onAdLoaded(new RewardedAd(adUnitId, ad)), callback::onAdFailedToLoad);
    }

    /**
     * Here a FullScreenContentCallback must be set first; in the SDK it is optional.
     */
    public void show(Activity activity, OnUserEarnedRewardListener rewardListener) {
        if (shown) {
            callback.onAdFailedToShowFullScreenContent(new AdError(1, "The ad was shown already."));
            return;
        }
        shown = true;
        AdNetwork.showing(callback, rewardListener);
        callback.onAdShowedFullScreenContent();
        callback.onAdImpression();
        if (paidListener != null) {
            paidListener.onPaidEvent(ad.value());
        }
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        paidListener = listener;
    }

    public ResponseInfo getResponseInfo() {
        return ad.responseInfo();
    }

    public String getAdUnitId() {
        return adUnitId;
    }
}
