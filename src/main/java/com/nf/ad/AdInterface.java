package com.nf.ad;

import android.app.Activity;

import com.nf.model.NFParamAd;

import j8.AdEventReporter;

import java.util.List;

/**
 * The base of every ad adapter. The framework makes one per ad slot and drives it through the
 * abstract methods. Statuses: 0 idle, 1 show pending, 2 showing, 3 closed. The hooks keep the
 * shared state and pass each event on to AdEventReporter.
 */
public abstract class AdInterface {
    protected Activity mActivity;
    protected NFParamAd mParamAd;
    public int mType;
    public String mNetworkName;
    // The key the manager keeps this adapter under, so that its messages find it.
    protected String mMapKey;
    protected String mPlaceId = "";
    protected int mAdStatus = 0;
    protected boolean mIsInit = false;
    protected boolean mIsLoading = false;
    protected boolean mIsLoaded = false;
    protected List<Object> mCacheAd;
    // Set by the framework: 2 lets a show init the ad and wait for it.
    public int AutoInit = 0;

    public AdInterface(Activity activity, NFParamAd paramAd, int type) {
        mActivity = activity;
        mParamAd = paramAd;
        mType = type;
        mMapKey = type + "_" + paramAd.Value;
        AdEventReporter.getManager().register(mMapKey, this);
    }

    public abstract void initAd();

    public abstract boolean isReady(int scene, String apkKey);

    public abstract void loadAd();

    public abstract void showAd(String placeId);

    // A full screen ad is closed by the person, so only adapters that show in place close here.
    public void closeAd() {
    }

    public boolean isReady() {
        return isReady(0, "");
    }

    public void onDestroy() {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    protected void Reset() {
    }

    // Runs when the CloseTip message fires: the show has ended.
    protected void OnAdShowFailed() {
        mAdStatus = 3;
        AdEventReporter.reportResponseEvent("show_failed", null);
    }

    // Runs loadAd after ms milliseconds, through the manager's delayed messages.
    protected void TryLoadAd(long ms) {
        AdEventReporter.getManager().SendMessageDelayed(mMapKey, "LoadAd", mType, ms);
    }

    protected void onLoad() {
        mIsLoading = true;
        AdEventReporter.reportResponseEvent("load", null);
    }

    protected void onLoadBefore() {
        AdEventReporter.reportResponseEvent("load_before " + mParamAd.Value, null);
    }

    protected void onAdShow() {
        AdEventReporter.reportResponseEvent("show " + mPlaceId, null);
    }

    protected void onAdShowReady() {
        AdEventReporter.reportResponseEvent("show_ready " + mPlaceId, null);
    }

    protected void onAdClose() {
        mAdStatus = 3;
        AdEventReporter.reportResponseEvent("close " + mPlaceId, null);
    }

    protected void onAdSdkLoaded(String networkName) {
        mIsLoading = false;
        mIsLoaded = true;
        AdEventReporter.reportResponseEvent("sdk_loaded " + networkName, null);
    }

    protected void onAdSdkLoadFailed(String errCode, String errMsg) {
        mIsLoading = false;
        AdEventReporter.reportResponseEvent("sdk_load_failed " + errCode + " " + errMsg, null);
    }

    protected void onAdSdkImpression(String networkName, double value) {
        AdEventReporter.reportResponseEvent("sdk_impression " + networkName + " " + value, null);
    }

    protected void onSdkImpressionFailed(String networkName, String errCode, String errMsg) {
        mAdStatus = 3;
        AdEventReporter.reportResponseEvent("sdk_impression_failed " + networkName + " " + errCode + " " + errMsg, null);
    }

    protected void onAdSdkClick(String networkName) {
        AdEventReporter.reportResponseEvent("sdk_click " + networkName, null);
    }

    protected void onAdSdkRevenue(String networkName, double eCPM) {
        AdEventReporter.reportResponseEvent("sdk_revenue " + networkName + " " + eCPM, null);
    }

    protected void onAdSdkClose(String networkName) {
        mAdStatus = 3;
        AdEventReporter.reportResponseEvent("sdk_close " + networkName, null);
    }

    public void onAdSdkRewarded(String networkName) {
        AdEventReporter.reportResponseEvent("sdk_rewarded " + networkName, null);
    }
}
