package j8;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.ResponseInfo;
import com.nf.ad.AdManager;

import j9.AdLogger;

/**
 * Logs every ad event, and tells the game those meant for it through the listener it sets.
 */
public class AdEventReporter {
    private static final String TAG = "nf_ad_event";
    private static final AdManager manager = new AdManager();
    private static Listener listener;

    /**
     * How the game hears its events: the event code, the ad type, the place (or ad unit) id, and
     * the revenue of a paid event.
     */
    public interface Listener {
        void onAdEvent(int event, int type, String placeId, double revenue);
    }

    public static void setListener(Listener l) {
        listener = l;
    }

    public static AdManager getManager() {
        return manager;
    }

    public static void reportEvent(int event, int type, String placeId, String extra) {
        AdLogger.logInfo(TAG, AdLogger.typeName(type), " event ", event, " ", placeId, " ", extra);
        tell(event, type, placeId, 0);
    }

    public static void reportVideoEvent(int event, int type, String placeId, String extra, boolean toGame) {
        AdLogger.logInfo(TAG, AdLogger.typeName(type), " video event ", event, " ", placeId, " ", extra);
        if (toGame) {
            tell(event, type, placeId, 0);
        }
    }

    public static void reportRevenue(int event, int type, AdValue adValue, String adUnitId, String networkName) {
        double revenue = adValue.getValueMicros() / 1e6;
        AdLogger.logInfo(TAG, AdLogger.typeName(type), " revenue event ", event, " ", revenue, " ", adUnitId, " ", networkName);
        tell(event, type, adUnitId, revenue);
    }

    public static void reportResponseEvent(String name, ResponseInfo responseInfo) {
        AdLogger.logInfo(TAG, name, responseInfo == null ? "" : " " + responseInfo.getMediationAdapterClassName());
    }

    private static void tell(int event, int type, String placeId, double revenue) {
        if (listener != null) {
            listener.onAdEvent(event, type, placeId, revenue);
        }
    }
}
