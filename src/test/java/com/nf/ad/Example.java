/*
 * Plays the host around the real adapters: gameScreen builds an activity holding the two native
 * containers, make builds an adapter from an ad type, ad unit id and request count, and idle
 * advances the Robolectric main looper clock so posted network answers and the manager's delayed
 * messages run. run walks a native banner, a native top and a rewarded video through loading,
 * showing, clicking, closing and destroying, printing what the screen shows and what the game
 * hears.
 */
package com.nf.ad;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdNetwork;
import com.nf.admob.ad.AdNativeBanner;
import com.nf.admob.ad.AdReward;
import com.nf.admob.ad.R;
import com.nf.model.NFParamAd;

import j8.AdEventReporter;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The host's part, which this plug-in's host (the ad framework inside a game) would play: a game
 * screen with the two native containers, the real adapters driven as the framework drives them,
 * and the ad network and the player played through the stand-in SDK. Run: mvn -q test -Dtest=Example
 */
@RunWith(RobolectricTestRunner.class)
public class Example {
    // The framework's ad type of a rewarded video.
    static final int REWARD = 2;

    /** The game's screen: the top container above the bottom banner container. */
    static Activity gameScreen() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout screen = new LinearLayout(activity);
        screen.setOrientation(LinearLayout.VERTICAL);
        // The top container is added first, so it sits above the bottom banner container in the
        // vertical layout.
        for (int id : new int[]{R.id.native_container_top, R.id.ad_native_banner}) {
            FrameLayout container = new FrameLayout(activity);
            container.setId(id);
            screen.addView(container);
        }
        activity.setContentView(screen);
        return activity;
    }

    static AdInterface make(Activity activity, int type, String adUnitId, int requests) {
        NFParamAd param = new NFParamAd();
        param.Value = adUnitId;
        param.Requests = requests;
        // Any type other than REWARD gets a native banner adapter; the AdInterface constructor
        // also registers it with the manager under its type and ad unit id key.
        return type == REWARD ? new AdReward(activity, param, type) : new AdNativeBanner(activity, param, type);
    }

    static void idle(long seconds) {
        // Runs every main-looper task due within the given time, so idle(0) delivers only posts
        // already due, while idle(30) also fires messages delayed by up to 30 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static void print(Activity activity, String name, int id) {
        // Looks up the text views inside the given container only, so the top and bottom ads are
        // reported apart.
        ViewGroup container = activity.findViewById(id);
        StringBuilder shown = new StringBuilder();
        for (int view : new int[]{R.id.native_banner_headline, R.id.native_banner_body, R.id.native_banner_call_to_action}) {
            TextView text = container.findViewById(view);
            if (text != null && text.getVisibility() == View.VISIBLE) {
                shown.append(" [").append(text.getText()).append(']');
            }
        }
        // A hidden container prints "is hidden" whatever its views hold; otherwise each visible
        // text view adds its text in brackets.
        System.out.println("screen: " + name + (container.getVisibility() == View.VISIBLE ? " shows" + shown : " is hidden"));
    }

    @Test
    public void run() {
        Activity activity = gameScreen();
        AdEventReporter.setListener((event, type, placeId, revenue) ->
                System.out.println("game hears: event " + event + ", type " + type + ", place '" + placeId + "', revenue " + revenue));

        System.out.println("-- native banner (type 8): the ad comes, then the show");
        // 1_500_000 micros is heard as revenue 1.5 once the impression's paid event fires.
        AdNetwork.serveAd("banner-unit", "Castle Clash", "Build and defend", "Install", new ColorDrawable(Color.BLUE), "Network A", 1_500_000);
        AdInterface banner = make(activity, 8, "banner-unit", 1);
        banner.initAd();
        idle(0);
        banner.showAd("main_menu");
        idle(0);
        print(activity, "bottom", R.id.ad_native_banner);
        System.out.println("-- 30 s later a new ad replaces the shown one");
        // Served before the clock moves, this ad has no body, icon or source and is worth 0.8 at
        // 800_000 micros.
        AdNetwork.serveAd("banner-unit", "Farm Days", null, "Play", null, null, 800_000);
        idle(30);
        print(activity, "bottom", R.id.ad_native_banner);
        System.out.println("-- the player taps Play: the click is logged, and after the visit a new ad is requested");
        activity.findViewById(R.id.native_banner_call_to_action).performClick();

        System.out.println("-- native top (type 9): the show comes first and waits for the ad");
        // Nothing is served for top-unit before the show, so the show is held until the ad served
        // below comes.
        AdInterface top = make(activity, 9, "top-unit", 1);
        top.initAd();
        top.showAd("shop");
        idle(0);
        print(activity, "top", R.id.native_container_top);
        AdNetwork.serveAd("top-unit", "Word Hunt", "Daily puzzles", "Open", null, "Network B", 500_000);
        idle(0);
        print(activity, "top", R.id.native_container_top);

        System.out.println("-- the game closes the bottom banner and destroys it");
        banner.closeAd();
        idle(0);
        print(activity, "bottom", R.id.ad_native_banner);
        banner.onDestroy();
        System.out.println("bottom banner ready: " + banner.isReady());

        System.out.println("-- rewarded video: watched to the end, then closed early");
        // 2_000_000 micros is heard as revenue 2.0, with the ad unit id as the place.
        AdNetwork.serveAd("reward-unit", "Hero Run", null, null, null, "Network A", 2_000_000);
        AdInterface reward = make(activity, REWARD, "reward-unit", 1);
        reward.initAd();
        idle(0);
        reward.showAd("extra_life");
        idle(0);
        AdNetwork.watchToEnd();
        // This second ad answers the request made after the first video ended, so the next show
        // has an ad.
        AdNetwork.serveAd("reward-unit", "Hero Run 2", null, null, null, "Network A", 2_000_000);
        idle(0);
        reward.showAd("double_coins");
        idle(0);
        // closeEarly dismisses the ad without the reward callback, unlike watchToEnd.
        AdNetwork.closeEarly();
        System.out.println("rewarded video ready: " + reward.isReady());
    }
}
