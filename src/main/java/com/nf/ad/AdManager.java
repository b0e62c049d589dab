package com.nf.ad;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps each adapter under its map key and runs the framework's messages for it on the main
 * thread: "Init" inits the ad, "LoadAd" loads it and "CloseTip" ends a show that waited too long.
 */
public class AdManager {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, AdInterface> ads = new HashMap<>();

    void register(String key, AdInterface ad) {
        ads.put(key, ad);
    }

    public void SendMessageDelayed(String key, String name, int type, long ms) {
        handler.postDelayed(() -> {
            AdInterface ad = ads.get(key);
            if ("Init".equals(name)) {
                ad.initAd();
            } else if ("CloseTip".equals(name)) {
                ad.OnAdShowFailed();
            } else if ("LoadAd".equals(name)) {
                ad.loadAd();
            }
        }, token(name, type), ms);
    }

    public void RemoveMessages(String name, int type) {
        handler.removeCallbacksAndMessages(token(name, type));
    }

    /**
     * A show found no ad ready. There is no other ad source to change to, so a load is started
     * when none is under way, and the waiting show completes when the ad comes.
     */
    public void ChangeScene(AdInterface ad) {
        if (!ad.mIsLoading) {
            ad.loadAd();
        }
    }

    // The handler cancels by identity, so equal names share one interned token.
    private static Object token(String name, int type) {
        return (name + "_" + type).intern();
    }
}
