/*
 * Loads and shows an AdMob rewarded ad. It either holds one ad in rewardedAd (Requests equal to 1)
 * or keeps a list of ads in mCacheAd (Requests above 1). requestRewardedAdIfNeeded starts a load
 * through loadCallback, which stores the ad and, when AutoInit is 2 and a show is pending, calls
 * showAd. showAd takes the oldest ready ad through getReadyAd, binds fullScreenCallback and shows
 * the ad on the UI thread with a RewardEarnedListener. That listener sets rewarded, which the
 * dismissal callback reads to choose the reported outcome. Dismissal or a show failure then calls
 * Reset, which drops the shown ad and loads another.
 */
package com.nf.admob.ad;

import android.app.Activity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdapterResponseInfo;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.nf.ad.AdInterface;
import com.nf.model.NFParamAd;

import j8.AdEventReporter;

import j9.AdLogger;

import java.util.ArrayList;

import s8.TaskRunner;

public class AdReward extends AdInterface {

    /**
     * Holds the only ad in single-request mode. In cache mode it is set to the ad picked at show
     * time.
     */
    private RewardedAd rewardedAd = null;
    FullScreenContentCallback fullScreenCallback;
    RewardedAdLoadCallback loadCallback;
    OnPaidEventListener paidEventListener;
    /**
     * Set by RewardEarnedListener during a show and cleared at dismissal.
     */
    boolean rewarded = false;

    /**
     * 奖励视频填充。.
     *
     * @param activity 活动类。
     */
    public AdReward(Activity activity, NFParamAd paramAd, int type) {
        super(activity, paramAd, type);
        // The cache list exists only for Requests above 1. With Requests of 0 or less there is no
        // cache and requestRewardedAdIfNeeded never requests.
        if (paramAd.Requests > 1) {
            mCacheAd = new ArrayList<>();
        }
    }

    @Override
    protected void OnAdShowFailed() {
        AdLogger.logDebug("nf_admob_lib", AdLogger.typeName(mType), " OnAdShowFailed()=> failed.");
        // Failure is reported only while a show is still pending (status 1).
        if (mAdStatus == 1) {
            reportShowFailure();
        }
        super.OnAdShowFailed();
    }

    @Override
    protected void Reset() {
        // Removes the ad just shown, which getReadyAd took from the head of the cache, so the next
        // show uses the next cached ad.
        if (mCacheAd != null) {
            mCacheAd.remove(rewardedAd);
        }
        rewardedAd = null;
        mIsLoading = true;
        loadAd();
    }

    @Override
    public void initAd() {
        if (mIsInit) {
            return;
        }

        mIsInit = true;
        if (mActivity == null) {
            mIsInit = false;
            return;
        }

        AdLogger.logDebug("nf_admob_lib", AdLogger.typeName(mType), " start init.");
        initCallbacks();
        this.requestRewardedAdIfNeeded();
    }

    @Override
    public boolean isReady(int scene, String apkKey) {
        // A non-empty cache is enough. rewardedAd counts only when no cache exists, because in
        // cache mode it may still point at the ad being shown.
        if (mCacheAd != null && !mCacheAd.isEmpty()) {
            return true;
        }
        return mCacheAd == null && rewardedAd != null;
    }

    @Override
    public void loadAd() {
        AdLogger.logDebug("nf_admob_lib", AdLogger.typeName(mType), " loadAd()=>Start");
        this.requestRewardedAdIfNeeded();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void showRewardedAd() {
        if (rewardedAd != null) {
            // Reward callbacks go to a new RewardEarnedListener bound to this instance.
            rewardedAd.show(mActivity, new RewardEarnedListener(this));
        } else {
            AdLogger.logDebug("nf_admob_lib", AdLogger.typeName(mType), " showAd: The rewarded ad wasn't ready yet.");
            reportShowFailure();
        }
    }

    @Override
    public void showAd(String placeId) {
        try {
            // With AutoInit 2 and no show in progress, initialization is scheduled if needed, and
            // a CloseTip message delayed by 15000 is queued if no ad is ready.
            if ((mAdStatus == 0 || mAdStatus == 3) && AutoInit == 2) {
                if (!mIsInit) {
                    AdEventReporter.getManager().SendMessageDelayed(mMapKey, "Init", mType, 0L);
                }

                if (!isReady()) {
                    AdEventReporter.getManager().SendMessageDelayed(mMapKey, "CloseTip", mType, 15000L);
                }

            }
            mAdStatus = 1;
            mPlaceId = placeId;

            onAdShow();
            // In AutoInit 2 mode an unready show is not reported as a failure. Status stays 1, and
            // loadCallback calls showAd again when an ad arrives.
            if (!isReady() || mActivity == null) {
                if (AutoInit != 2) {
                    AdLogger.logDebug("nf_admob_lib", AdLogger.typeName(mType), " showAd: The rewarded ad wasn't ready yet.");
                    reportShowFailure();
                }
            } else {
                if (AutoInit == 2) {
                    // The pending CloseTip is cancelled once an ad can be shown.
                    AdEventReporter.getManager().RemoveMessages("CloseTip", mType);
                }
                onAdShowReady();
                // The chosen ad must be in rewardedAd before the callback is bound and
                // showRewardedAd runs, since both read that field.
                rewardedAd = getReadyAd();
                bindFullScreenCallback();
                mAdStatus = 2;
                TaskRunner.getInstance().runOnUiThread(() -> showRewardedAd());

            }
        } catch (Exception e) {
            // Any exception during a show is logged and reported as a show failure.
            AdLogger.logException("nf_admob_lib", e);
            reportShowFailure();
            e.printStackTrace();
        }
    }

    /**
     * 如果需要, 则请求广告
     */
    private void requestRewardedAdIfNeeded() {
        // Requests equal to 1 always starts a load. Otherwise a load starts only while the cache
        // holds fewer ads than Requests, e.g. with Requests 3 and two cached ads, one more request
        // is made.
        if (mParamAd.Requests == 1) {
            requestRewardedAd();
        } else {
            if (mCacheAd != null && mCacheAd.size() < mParamAd.Requests) {
                requestRewardedAd();
            }
        }
    }

    private void bindFullScreenCallback() {
        if (rewardedAd == null) {
            return;
        }
        rewardedAd.setFullScreenContentCallback(fullScreenCallback);
    }

    /**
     * 更新聚合名称.
     */
    private void updateNetworkName(RewardedAd ad) {
        ResponseInfo responseInfo = ad.getResponseInfo();
        AdapterResponseInfo loadedAdapterResponseInfo = responseInfo.getLoadedAdapterResponseInfo();
        if (loadedAdapterResponseInfo != null) {
            mNetworkName = loadedAdapterResponseInfo.getAdSourceName();
        } else {
            mNetworkName = responseInfo.getMediationAdapterClassName();
        }
    }

    /**
     * 上报播放失败.
     */
    private void reportShowFailure() {
        AdEventReporter.reportVideoEvent(2, mType, mPlaceId, "", true);
    }

    // 开始请求广告。
    private void requestRewardedAd() {

        // No response exists yet, so the request event carries null.
        AdEventReporter.reportResponseEvent("video_request", null);
        onLoad();
        AdRequest adRequest = new AdRequest.Builder().build();
        onLoadBefore();
        RewardedAd.load(mActivity, mParamAd.Value, adRequest, loadCallback);
    }

    /**
     * 获取广告对象。
     *
     * @return 广告.
     */
    private RewardedAd getReadyAd() {
        // Cache mode returns the oldest ad without removing it, and Reset removes it after the
        // show ends. Returns null when the cache is empty or absent.
        if (mParamAd.Requests == 1) {
            return this.rewardedAd;
        }

        if (mCacheAd != null && mCacheAd.size() > 0) {
            return (RewardedAd) mCacheAd.get(0);
        }

        return null;
    }

    private void initCallbacks() {
        // 广告加载回调.
        loadCallback = new RewardedAdLoadCallback() {

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                String errCode = String.valueOf(loadAdError.getCode());
                String errMsg = loadAdError.getMessage();
                AdLogger.logWarn("nf_admob_lib", AdLogger.typeName(mType), " onAdFailedToLoad: 广告加载失败，code :", errCode, ", msg : ", errMsg);

                // 回传
                onAdSdkLoadFailed(errCode, errMsg);
                TryLoadAd(0);
            }

            @Override
            public void onAdLoaded(RewardedAd rewardedAd) {
                updateNetworkName(rewardedAd);
                AdLogger.logInfo("nf_admob_lib", AdLogger.typeName(mType), " ", mNetworkName, " onAdLoaded: 广告加载成功");

                onAdSdkLoaded(mNetworkName);

                // Single mode overwrites the held ad. Cache mode appends, so the cache grows by
                // one ad per successful load.
                if (mParamAd.Requests == 1) {
                    AdReward.this.rewardedAd = rewardedAd;
                } else {
                    if (mCacheAd != null)
                        mCacheAd.add(rewardedAd);
                }
                AdEventReporter.reportResponseEvent("video_loaded", rewardedAd.getResponseInfo());

                // Completes a show that was requested before any ad was ready.
                if (AutoInit == 2 && mAdStatus == 1) {
                    showAd(mPlaceId);
                }
            }
        };

        // 内容相关的回调函数.
        fullScreenCallback = new FullScreenContentCallback() {

            @Override
            public void onAdClicked() {
                AdLogger.logInfo("nf_admob_lib", AdLogger.typeName(mType), " ", mNetworkName, " onAdClicked");
                onAdSdkClick(mNetworkName);
                AdEventReporter.reportResponseEvent("video_tap", rewardedAd.getResponseInfo());
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                AdLogger.logInfo("nf_admob_lib", AdLogger.typeName(mType), " ", mNetworkName, " onAdDismissedFullScreenContent: 广告关闭了");
                // The dismissal report depends on whether a reward was earned. The flag is then
                // cleared, so the next show starts unrewarded.
                if (!rewarded) {
                    AdEventReporter.reportVideoEvent(4, mType, mPlaceId, "", true);
                } else {
                    AdEventReporter.reportVideoEvent(1, mType, mPlaceId, "", true);
                }
                rewarded = false;
                onAdSdkClose(mNetworkName);
                // Reset drops the shown ad and starts loading its replacement.
                Reset();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                String errCode = String.valueOf(adError.getCode());
                String errMsg = adError.getMessage();
                AdLogger.logError("nf_admob_lib", AdLogger.typeName(mType), " ", mNetworkName, " onAdFailedToShowFullScreenContent: 广告展示失败，code :", errCode, ", msg : ", errMsg);

                onSdkImpressionFailed(mNetworkName, errCode, errMsg);
                reportShowFailure();
                Reset();
            }

            @Override
            public void onAdImpression() {
                AdLogger.logInfo("nf_admob_lib", AdLogger.typeName(mType), " ", mNetworkName, " onAdImpression: 广告展示成功");
                onAdSdkImpression(mNetworkName, 0); // 具体值被设置了回调.
                AdEventReporter.reportVideoEvent(18, mType, mPlaceId, "", false);

                // 设置回调.
                RewardedAd ad = getReadyAd();
                if (ad != null) {
                    AdEventReporter.reportResponseEvent("video_show", ad.getResponseInfo());
                    if (paidEventListener != null) {
                        ad.setOnPaidEventListener(paidEventListener);
                    }
                }
            }

            @Override
            public void onAdShowedFullScreenContent() {
                AdLogger.logInfo("nf_admob_lib", AdLogger.typeName(mType), " ", mNetworkName, " onAdShowedFullScreenContent: 广告展示成功");
            }
        };

        // 营收回调函数
        paidEventListener = new OnPaidEventListener() {
            @Override
            public void onPaidEvent(AdValue adValue) {
                AdLogger.logInfo("nf_admob_lib", AdLogger.typeName(mType), " ", mNetworkName, " onPaidEvent");
                RewardedAd ad = getReadyAd();
                if (ad != null) {
                    //设置回传.
                    double eCPM = adValue.getValueMicros() / 1e6;
                    onAdSdkRevenue(mNetworkName, eCPM);
                    AdEventReporter.reportRevenue(17, mType, adValue, ad.getAdUnitId(), mNetworkName);
                }
            }
        };
    }
}
