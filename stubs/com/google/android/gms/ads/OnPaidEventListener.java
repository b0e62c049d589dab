// Stand-in for the Google Mobile Ads SDK, not the SDK: only what the adapter calls.
package com.google.android.gms.ads;

public interface OnPaidEventListener {
    void onPaidEvent(AdValue adValue);
}
