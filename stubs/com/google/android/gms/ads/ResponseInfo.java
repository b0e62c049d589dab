// Stand-in for the Google Mobile Ads SDK, not the SDK: only what the adapter calls.
package com.google.android.gms.ads;

/**
 * Names the ad source that served the ad; where the served ad names none, the only adapter here is
 * the stand-in network itself.
 */
public class ResponseInfo {
    private final String adSourceName;

    ResponseInfo(String adSourceName) {
        this.adSourceName = adSourceName;
    }

    public AdapterResponseInfo getLoadedAdapterResponseInfo() {
        return adSourceName == null ? null : new AdapterResponseInfo(adSourceName);
    }

    public String getMediationAdapterClassName() {
        return AdNetwork.class.getName();
    }
}
