// Not in the SDK: the stand-in's ad network and the person watching, played by the example and the tests.
package com.google.android.gms.ads;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.rewarded.RewardItem;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

/**
 * Answers each request for an ad unit id with what is waiting for it, else with what is served
 * next, on the main thread.
 */
public final class AdNetwork {
    private static final Handler main = new Handler(Looper.getMainLooper());
    private static final Map<String, Deque<Object>> served = new HashMap<>();
    private static final Map<String, Deque<Consumer<Object>>> requests = new HashMap<>();
    private static FullScreenContentCallback showing;
    private static OnUserEarnedRewardListener reward;

    /** An ad as served: source null names no ad source. */
    public record Ad(String headline, String body, String callToAction, Drawable icon, ResponseInfo responseInfo,
                     AdValue value) {
    }

    public static void serveAd(String adUnitId, String headline, String body, String callToAction, Drawable icon,
                               String source, long valueMicros) {
        answer(adUnitId, new Ad(headline, body, callToAction, icon, new ResponseInfo(source), new AdValue(valueMicros)));
    }

    public static void serveError(String adUnitId, int code, String message) {
        answer(adUnitId, new LoadAdError(code, message));
    }

    public static void request(String adUnitId, Consumer<Ad> loaded, Consumer<LoadAdError> failed) {
        Consumer<Object> done = answer -> {
            if (answer instanceof LoadAdError error) {
                failed.accept(error);
            } else {
                loaded.accept((Ad) answer);
            }
        };
        Deque<Object> waiting = served.get(adUnitId);
        if (waiting != null && !waiting.isEmpty()) {
            Object answer = waiting.poll();
            main.post(() -> done.accept(answer));
        } else {
            requests.computeIfAbsent(adUnitId, k -> new ArrayDeque<>()).add(done);
        }
    }

    private static void answer(String adUnitId, Object answer) {
        Deque<Consumer<Object>> waiting = requests.get(adUnitId);
        if (waiting != null && !waiting.isEmpty()) {
            Consumer<Object> done = waiting.poll();
            main.post(() -> done.accept(answer));
        } else {
            served.computeIfAbsent(adUnitId, k -> new ArrayDeque<>()).add(answer);
        }
    }

    /** A full screen ad is on screen now: the person acts on it. */
    public static void showing(FullScreenContentCallback callback, OnUserEarnedRewardListener rewardListener) {
        showing = callback;
        reward = rewardListener;
    }

    public static void watchToEnd() {
        reward.onUserEarnedReward(new RewardItem());
        closeEarly();
    }

    public static void closeEarly() {
        showing.onAdDismissedFullScreenContent();
    }

    public static void click() {
        showing.onAdClicked();
    }
}
