/*
 * Loads an AdMob native ad into a container view chosen by ad type, fills an inflated NativeAdView
 * with the ad's headline, body, call-to-action and icon, and shows it on the UI thread. initAd
 * finds the container, builds the listeners and starts the first load. loadAd does nothing while
 * no container was found. The loaded listener holds one NativeAd at a time, destroying the
 * previous one, and calls showAd again when a show was already requested, so a fresh ad replaces
 * the one on screen. mAdStatus becomes 1 when a show is asked for, 2 once an ad is rendered, and 3
 * in closeAd.
 */
package com.nf.admob.ad;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdapterResponseInfo;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.nf.ad.AdInterface;
import com.nf.model.NFParamAd;

import j8.AdEventReporter;

import j9.AdLogger;

import java.util.Objects;

import s8.TaskRunner;

public class AdNativeBanner extends AdInterface {
    /**
     * Found by ID in initAd. It stays null for any type other than 8 or 9, and then loadAd never
     * requests an ad.
     */
    ViewGroup container;
    private NativeAd nativeAd;
    /**
     * Inflated once in initListeners and reused for every ad. It is null if inflation threw, and
     * renderAndShow then shows an empty container.
     */
    NativeAdView nativeAdView;
    NativeAd.OnNativeAdLoadedListener nativeAdLoadedListener;
    AdListener adListener;
    OnPaidEventListener paidEventListener;

    public AdNativeBanner(Activity activity, NFParamAd paramAd, int type) {
        super(activity, paramAd, type);
    }

    @Override
    public void onDestroy() {
        // Destroying and nulling the ad makes isReady report false afterwards.
        if (this.nativeAd != null) {
            this.nativeAd.destroy();
            this.nativeAd = null;
        }
    }

    @Override
    public void initAd() {
        // mIsInit is raised before the activity check and lowered again when the activity is null,
        // so a later initAd call can retry.
        if (this.mIsInit) {
            return;
        }
        this.mIsInit = true;
        if (this.mActivity == null) {
            this.mIsInit = false;
            return;
        }
        AdLogger.logDebug("nf_admob_lib", AdLogger.typeName(this.mType), " init");
        if (mType == 8) {
            this.container = mActivity.findViewById(R.id.ad_native_banner);
        } else if (mType == 9) {
            this.container = mActivity.findViewById(R.id.native_container_top);
        }
        // The container stays hidden until renderAndShow has an ad to put in it.
        if (this.container != null) {
            this.container.setVisibility(View.GONE);
        }

        // The listeners must exist before loadAd, because loadNativeAd hands them to the AdLoader.
        initListeners();
        loadAd();

    }

    @Override
    public boolean isReady(int scene, String apkKey) {
        // Readiness depends only on holding a loaded ad. scene and apkKey are ignored.
        return this.nativeAd != null;
    }

    @Override
    public void loadAd() {
        AdLogger.logDebug("nf_admob_lib", AdLogger.typeName(this.mType), " start loadAd!");
        if (this.container != null) {
            this.loadNativeAd();
        }
    }

    private void loadNativeAd() {
        try {
            // The inherited hooks run before the request is built. Any exception from building or
            // loading is only logged, and no retry is scheduled here.
            onLoad();
            onLoadBefore();
            AdLoader.Builder builder = new AdLoader.Builder(mActivity, mParamAd.Value);
            builder.forNativeAd(nativeAdLoadedListener);
            AdLoader adLoader = builder.withAdListener(this.adListener).build();
            adLoader.loadAd(new AdRequest.Builder().build());
        } catch (Exception e) {
            AdLogger.logException("nf_admob_lib", e);
        }

    }

    @Override
    public void closeAd() {
        // The close hook, hiding and the event report run only if an ad was rendered (status 2).
        // The status becomes 3 in every case.
        if (mAdStatus == 2) {
            onAdClose();
            TaskRunner.getInstance().runOnUiThread(() -> hideContainer());
            AdEventReporter.reportEvent(15, this.mType, mPlaceId, "");
        }
        mAdStatus = 3;
    }

    private void hideContainer() {
        if (this.container != null) {
            this.container.setVisibility(View.GONE);
        }
    }

    @Override
    public void showAd(String placeId) {
        AdLogger.logDebug("nf_admob_lib", AdLogger.typeName(this.mType), " showAd!" + mIsLoaded);

        mAdStatus = 1;
        // An empty placeId keeps the previous one, so the loaded listener's showAd("") re-show
        // reuses the stored place.
        if (!placeId.isEmpty())
            mPlaceId = placeId;

        onAdShow();
        // With no ad held, the manager is asked to change scene and mAdStatus stays 1, so the
        // loaded listener calls showAd again when an ad arrives.
        if (isReady()) {
            mAdStatus = 2;
            if (mActivity != null && container != null) {
                onAdShowReady();
                TaskRunner.getInstance().runOnUiThread(() -> renderAndShow());
            }
            AdEventReporter.reportEvent(8, this.mType, mPlaceId, "");

        } else {
            AdEventReporter.getManager().ChangeScene(this);
        }

    }

    private void renderAndShow() {
        populateAdView(nativeAd, nativeAdView);
        // Old views are cleared first, so the container holds at most one ad view after a re-show.
        this.container.removeAllViews();
        if (this.nativeAdView != null) {
            this.container.addView(this.nativeAdView);
        }
        this.container.setVisibility(View.VISIBLE);
        // Passes 30000 to the inherited TryLoadAd after each render, while the close and
        // load-failure paths pass 0.
        TryLoadAd(30000);
    }

    private void populateAdView(NativeAd nativeAd, NativeAdView adView) {
        if (adView == null) {
            return;
        }
        adView.setHeadlineView(adView.findViewById(R.id.native_banner_headline));
        adView.setBodyView(adView.findViewById(R.id.native_banner_body));
        adView.setCallToActionView(adView.findViewById(R.id.native_banner_call_to_action));
        adView.setIconView(adView.findViewById(R.id.native_banner_app_icon));
        ((TextView) Objects.requireNonNull(adView.getHeadlineView())).setText(nativeAd.getHeadline());
        // A missing body is hidden with INVISIBLE, which keeps its layout space. A missing icon
        // below uses GONE instead.
        if (nativeAd.getBody() == null && adView.getBodyView() != null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            if (adView.getBodyView() != null) {
                adView.getBodyView().setVisibility(View.VISIBLE);
                ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
            }
        }
        if (nativeAd.getCallToAction() == null) {
            // requireNonNull makes a layout without the call-to-action or icon ID throw here.
            Objects.requireNonNull(adView.getCallToActionView()).setVisibility(View.INVISIBLE);
        } else {
            Objects.requireNonNull(adView.getCallToActionView()).setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }
        if (nativeAd.getIcon() == null) {
            Objects.requireNonNull(adView.getIconView()).setVisibility(View.GONE);
        } else {
            ((ImageView) Objects.requireNonNull(adView.getIconView())).setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }
        // setNativeAd runs after the asset views are registered and filled, binding this ad to the
        // view.
        adView.setNativeAd(nativeAd);
    }

    private void updateNetworkName(NativeAd nativeAd) {
        ResponseInfo responseInfo = nativeAd.getResponseInfo();
        // Prefers the loaded adapter's ad source name and falls back to the mediation adapter
        // class name. Without response info, the previous name is kept.
        if (responseInfo != null) {
            AdapterResponseInfo mediationAdapter = responseInfo.getLoadedAdapterResponseInfo();
            if (mediationAdapter != null) {
                mNetworkName = mediationAdapter.getAdSourceName();
            } else {
                mNetworkName = responseInfo.getMediationAdapterClassName();
            }
        }
    }

    private void initListeners() {
        paidEventListener = new OnPaidEventListener() {
            @Override
            public void onPaidEvent(AdValue adValue) {
                AdLogger.logInfo("nf_admob_lib", AdLogger.typeName(mType), " ", mNetworkName, " onPaidEvent");
                // Revenue is reported only while an ad with response info is held.
                if (nativeAd != null && nativeAd.getResponseInfo() != null) {
                    //设置回传.
                    double eCPM = adValue.getValueMicros() / 1e6;
                    onAdSdkRevenue(mNetworkName, eCPM);
                    AdEventReporter.reportRevenue(17, mType, adValue, "", mNetworkName);
                }
            }
        };

        try {
            nativeAdView = (NativeAdView) mActivity.getLayoutInflater().inflate(R.layout.admob_native_banner_unified, null);
        } catch (Exception e) {
            AdLogger.logException("nf_admob_lib", e);
        }

        nativeAdLoadedListener = new NativeAd.OnNativeAdLoadedListener() {

            @Override
            public void onNativeAdLoaded(NativeAd ad) {
                updateNetworkName(ad);
                AdLogger.logInfo("nf_admob_lib", AdLogger.typeName(mType), " ", mNetworkName, " 加载成功");

                onAdSdkLoaded(mNetworkName);

                // If the activity is going away, the new ad is destroyed and any earlier ad is
                // left in place.
                if (mActivity.isDestroyed() || mActivity.isFinishing() || mActivity.isChangingConfigurations()) {
                    ad.destroy();
                    return;
                }
                // The previous ad is destroyed before it is replaced, so this class keeps at most
                // one NativeAd alive.
                if (nativeAd != null) {
                    nativeAd.destroy();
                }
                nativeAd = ad;
                AdEventReporter.reportResponseEvent("nativefeed_loaded", nativeAd.getResponseInfo());
                AdEventReporter.reportEvent(10, mType, mPlaceId, "");

                // Status 1 means a show is waiting and 2 means an ad is on screen. In either case
                // the new ad is rendered under the stored place ID.
                if (mAdStatus == 1 || mAdStatus == 2) {
                    showAd("");
                }
            }
        };

        adListener = new AdListener() {

            @Override
            public void onAdClicked() {
                AdLogger.logInfo("nf_admob_lib", AdLogger.typeName(mType), " ", mNetworkName, " onAdClicked: 点击");
                onAdSdkClick(mNetworkName);
                AdEventReporter.reportResponseEvent("nativefeed_tap", nativeAd.getResponseInfo());
            }

            @Override
            public void onAdClosed() {
                AdLogger.logInfo("nf_admob_lib", AdLogger.typeName(mType), " ", mNetworkName, " onAdClosed");
                // Closing and load failure both call TryLoadAd with 0.
                TryLoadAd(0);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                String errCode = String.valueOf(error.getCode());
                String errMsg = error.getMessage();
                AdLogger.logError("nf_admob_lib", AdLogger.typeName(mType), " ", mNetworkName, " onAdLoadFailed: 加载失败，code :", errCode, ", msg : ", errMsg);

                // 回传
                onAdSdkLoadFailed(errCode, errMsg);
                TryLoadAd(0);
            }

            @Override
            public void onAdImpression() {
                AdLogger.logInfo("nf_admob_lib", AdLogger.typeName(mType), " ", mNetworkName, " onAdImpression: 展示了");

                // 回传
                onAdSdkImpression(mNetworkName, 0);
                AdEventReporter.reportResponseEvent("nativefeed_show", nativeAd.getResponseInfo());
                if (nativeAd != null) {
                    // The paid listener is attached only after an impression, so revenue is tied
                    // to an ad that was shown.
                    nativeAd.setOnPaidEventListener(paidEventListener);
                }
            }

            @Override
            public void onAdLoaded() {
                AdLogger.logInfo("nf_admob_lib", AdLogger.typeName(mType), " ", mNetworkName, " onAdLoaded");
            }

            @Override
            public void onAdOpened() {
                AdLogger.logDebug("nf_admob_lib", AdLogger.typeName(mType), " onAdOpened");
            }
        };
    }

}
