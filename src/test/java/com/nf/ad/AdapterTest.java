/*
 * Drives the native banner and rewarded video adapters on a Robolectric main looper. Each test
 * serves ads or errors through AdNetwork, calls the adapter as the framework would, then runs
 * queued work with Example.idle so posted answers and delayed messages fire. The game's side is
 * checked through the events list the listener fills, and events that AdEventReporter only logs
 * are checked through ShadowLog. AdNetwork's queues are static maps keyed by ad unit id, so a
 * distinct id per test keeps each test's requests and served ads in their own queues.
 */
package com.nf.ad;

import static com.nf.ad.Example.idle;
import static com.nf.ad.Example.make;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdNetwork;
import com.nf.admob.ad.R;

import j8.AdEventReporter;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The native banner and the rewarded video, each test with its own ad unit id, then the branches
 * they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class AdapterTest {
    private final List<String> events = new ArrayList<>();
    private Activity activity;

    @Before
    public void setUp() {
        activity = Example.gameScreen();
        // Each entry joins event, placeId and revenue with spaces, so an empty placeId shows as
        // two spaces, as in "10  0.0".
        AdEventReporter.setListener((event, type, placeId, revenue) -> events.add(event + " " + placeId + " " + revenue));
    }

    /**
     * The ad carries "Src" as its source, which comes back as the network name in log lines such
     * as "sdk_click Src"; valueMicros becomes the paid revenue divided by a million.
     */
    private void serve(String adUnitId, String headline, long valueMicros) {
        AdNetwork.serveAd(adUnitId, headline, "Body", "Go", new ColorDrawable(Color.RED), "Src", valueMicros);
    }

    private CharSequence text(int id) {
        return ((TextView) activity.findViewById(id)).getText();
    }

    private int visibility(int id) {
        return activity.findViewById(id).getVisibility();
    }

    /**
     * Reads the tag AdEventReporter logs under; reportResponseEvent only logs, so those events
     * never reach the listener and can only be checked here.
     */
    private static boolean logged(String text) {
        return ShadowLog.getLogsForTag("nf_ad_event").stream().anyMatch(log -> log.msg.contains(text));
    }

    @Test
    public void bannerShowsItsAdThenReplacesItAfter30s() {
        // 1_500_000 micros is reported as revenue 1.5 in the last expected event.
        serve("n1", "Head", 1_500_000);
        AdInterface banner = make(activity, 8, "n1", 1);
        banner.initAd();
        // AdNetwork answers by posting to the main looper, so the ad arrives only when the looper
        // idles; having an ad does not make the container visible before showAd.
        idle(0);
        assertEquals(View.GONE, visibility(R.id.ad_native_banner));
        banner.showAd("p");
        idle(0);
        assertEquals(View.VISIBLE, visibility(R.id.ad_native_banner));
        assertEquals("Head", text(R.id.native_banner_headline));
        assertEquals("Body", text(R.id.native_banner_body));
        assertEquals("Go", text(R.id.native_banner_call_to_action));
        assertTrue(((ImageView) activity.findViewById(R.id.native_banner_app_icon)).getDrawable() instanceof ColorDrawable);
        // The impression attaches the paid listener, which reports the revenue.
        assertEquals(List.of("10  0.0", "8 p 0.0", "17  1.5"), events);
        serve("n1", "Next", 0);
        // The replacement is a delayed main-looper message: after 29 s the old headline stays, and
        // the last second brings the new one, so it fires at 30 s.
        idle(29);
        assertEquals("Head", text(R.id.native_banner_headline));
        idle(1);
        assertEquals("Next", text(R.id.native_banner_headline));
    }

    @Test
    public void bannerShownBeforeItsAdWaitsForIt() {
        // No ad is served yet, so the banner's request waits in AdNetwork's request queue until
        // serve answers it.
        AdInterface banner = make(activity, 8, "n2", 1);
        banner.initAd();
        banner.showAd("p");
        idle(0);
        // Status 1 is show pending: the show is held, not dropped.
        assertEquals(1, banner.mAdStatus);
        assertEquals(View.GONE, visibility(R.id.ad_native_banner));
        serve("n2", "Head", 0);
        idle(0);
        // The answered request loads the ad and the held show completes, so the status moves to 2,
        // showing.
        assertEquals(2, banner.mAdStatus);
        assertEquals(View.VISIBLE, visibility(R.id.ad_native_banner));
        // The loaded ad completes the show with an empty placeId, which keeps "p".
        assertTrue(events.contains("8 p 0.0"));
    }

    @Test
    public void bannerClosedAndDestroyed() {
        serve("n3", "Head", 0);
        AdInterface banner = make(activity, 8, "n3", 1);
        banner.initAd();
        banner.showAd("p");
        idle(0);
        events.clear();
        // The second close must report nothing, since the exact list holds a single close event.
        banner.closeAd();
        banner.closeAd();
        idle(0);
        assertEquals(View.GONE, visibility(R.id.ad_native_banner));
        assertEquals(List.of("15 p 0.0"), events);
        banner.onDestroy();
        assertFalse(banner.isReady());
        // With no load under way, the manager's ChangeScene starts one and the new ad is shown.
        serve("n3", "Again", 0);
        banner.showAd("q");
        idle(0);
        assertEquals(View.VISIBLE, visibility(R.id.ad_native_banner));
        assertEquals("Again", text(R.id.native_banner_headline));
    }

    @Test
    public void bannerRetriesAFailedLoadAndReloadsAfterAClick() {
        // The error answers the first request, and the ad served next reaches the banner with no
        // further loadAd call, only through the banner's own retry.
        AdNetwork.serveError("n4", 3, "no fill");
        AdInterface banner = make(activity, 8, "n4", 1);
        banner.initAd();
        idle(0);
        assertFalse(banner.isReady());
        serve("n4", "Head", 0);
        idle(0);
        banner.showAd("p");
        idle(0);
        serve("n4", "After click", 0);
        // Serving before the click gives the reload that follows the click an ad to take.
        activity.findViewById(R.id.native_banner_call_to_action).performClick();
        idle(0);
        assertTrue(logged("sdk_click Src"));
        assertEquals("After click", text(R.id.native_banner_headline));
    }

    @Test
    public void containerFoundForTypes8And9Only() {
        serve("top", "Top", 0);
        // Type 9 shows in native_container_top, while type 8 uses ad_native_banner.
        AdInterface top = make(activity, 9, "top", 1);
        top.initAd();
        top.showAd("p");
        idle(0);
        assertEquals(View.VISIBLE, visibility(R.id.native_container_top));
        assertEquals("Top", text(R.id.native_banner_headline));
        serve("other", "Other", 0);
        // Example.make builds a native banner for any type but the reward's, so type 5 reaches the
        // banner adapter, which never becomes ready although an ad is served.
        AdInterface other = make(activity, 5, "other", 1);
        other.initAd();
        idle(0);
        assertFalse(other.isReady());
    }

    @Test
    public void missingBodyCallToActionAndIconAreHidden() {
        // With the source null, ResponseInfo gives no adapter response info for this ad.
        AdNetwork.serveAd("bare", "Head", null, null, null, null, 0);
        AdInterface banner = make(activity, 8, "bare", 1);
        banner.initAd();
        banner.showAd("p");
        idle(0);
        // Missing text views become INVISIBLE and keep their space, while the missing icon becomes
        // GONE.
        assertEquals(View.INVISIBLE, visibility(R.id.native_banner_body));
        assertEquals(View.INVISIBLE, visibility(R.id.native_banner_call_to_action));
        assertEquals(View.GONE, visibility(R.id.native_banner_app_icon));
    }

    @Test
    public void rewardWatchedToTheEndThenClosedEarly() {
        serve("r1", "Video", 2_000_000);
        AdInterface reward = make(activity, Example.REWARD, "r1", 1);
        reward.initAd();
        idle(0);
        reward.showAd("p");
        idle(0);
        // watchToEnd grants the reward before dismissing, so this show ends with event 1, while
        // closeEarly below ends with 4.
        AdNetwork.watchToEnd();
        // The shown ad is spent; readiness comes back only once the adapter's new request is
        // answered.
        assertFalse(reward.isReady());
        serve("r1", "Video", 2_000_000);
        idle(0);
        assertTrue(reward.isReady());
        // Unlike the banner, an empty placeId overwrites "p".
        reward.showAd("");
        idle(0);
        AdNetwork.closeEarly();
        // Revenue events carry the ad unit id, not the placeId: 2_000_000 micros is 2.0.
        assertEquals(List.of("17 r1 2.0", "1 p 0.0", "17 r1 2.0", "4  0.0"), events);
    }

    @Test
    public void cacheShowsItsHeadAndDropsIt() {
        // Both ads wait in AdNetwork; with Requests 2, the init and the extra loadAd take one
        // each, A first.
        serve("r2", "A", 1_000_000);
        serve("r2", "B", 2_000_000);
        AdInterface reward = make(activity, Example.REWARD, "r2", 2);
        reward.initAd();
        idle(0);
        reward.loadAd();
        idle(0);
        reward.showAd("p");
        idle(0);
        AdNetwork.closeEarly();
        // B is still cached after A is shown and closed.
        assertTrue(reward.isReady());
        reward.showAd("p");
        idle(0);
        AdNetwork.closeEarly();
        // Revenue 1.0 then 2.0 shows the cache serves first in, first out.
        assertEquals(List.of("17 r2 1.0", "4 p 0.0", "17 r2 2.0", "4 p 0.0"), events);
    }

    @Test
    public void rewardWithNoRequestsNeverLoads() {
        serve("r0", "A", 0);
        // With Requests 0 nothing is requested, so the ad served for r0 stays unclaimed.
        AdInterface reward = make(activity, Example.REWARD, "r0", 0);
        reward.initAd();
        reward.loadAd();
        idle(0);
        assertFalse(reward.isReady());
    }

    @Test
    public void autoInitShowWaitsForItsAdOrCloseTip() {
        AdInterface reward = make(activity, Example.REWARD, "r3", 1);
        reward.AutoInit = 2;
        // With AutoInit 2 and no initAd call, the show inits the adapter and waits for the ad.
        reward.showAd("p");
        idle(0);
        assertTrue(reward.mIsInit);
        serve("r3", "Video", 2_000_000);
        idle(0);
        // CloseTip was cancelled by the show, which goes on.
        idle(15);
        assertEquals(2, reward.mAdStatus);
        AdNetwork.closeEarly();
        // No ad is served for this show, so it waits until CloseTip runs OnAdShowFailed, which
        // sets status 3 within the 15 s idle.
        reward.showAd("q");
        idle(15);
        assertEquals(3, reward.mAdStatus);
        assertEquals(List.of("17 r3 2.0", "4 p 0.0", "2 q 0.0"), events);
    }

    @Test
    public void rewardFailuresAndEvents() {
        AdInterface reward = make(activity, Example.REWARD, "r4", 1);
        reward.initAd();
        // Without AutoInit, a show with no ad fails at once, giving the first "2 p" event.
        reward.showAd("p");
        serve("r4", "Video", 2_000_000);
        idle(0);
        reward.showAd("p");
        idle(0);
        AdNetwork.click();
        // The same ad shown again fails, and another is requested.
        reward.showAd("p");
        idle(0);
        assertEquals(List.of("2 p 0.0", "17 r4 2.0", "2 p 0.0"), events);
        assertTrue(logged("sdk_click Src"));
        // Event 18 is logged as a video event yet absent from the exact events list, so it is not
        // passed to the game.
        assertTrue(logged("video event 18"));
        assertFalse(reward.isReady());
        // The request made after the failed show waits until this serve answers it.
        serve("r4", "Video", 0);
        idle(0);
        assertTrue(reward.isReady());
    }
}
