// Stand-in for the Google Mobile Ads SDK, not the SDK: only what the adapter calls.
package com.google.android.gms.ads;

public class AdValue {
    private final long valueMicros;

    AdValue(long valueMicros) {
        this.valueMicros = valueMicros;
    }

    public long getValueMicros() {
        return valueMicros;
    }
}
