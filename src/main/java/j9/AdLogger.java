package j9;

import android.util.Log;

/**
 * Joins its parts into one android.util.Log line at each level.
 */
public class AdLogger {

    public static void logDebug(String tag, Object... parts) {
        Log.d(tag, join(parts));
    }

    public static void logInfo(String tag, Object... parts) {
        Log.i(tag, join(parts));
    }

    public static void logWarn(String tag, Object... parts) {
        Log.w(tag, join(parts));
    }

    public static void logError(String tag, Object... parts) {
        Log.e(tag, join(parts));
    }

    public static void logException(String tag, Exception e) {
        Log.e(tag, String.valueOf(e.getMessage()), e);
    }

    /**
     * A readable name for the ad types the adapters use, else the number.
     */
    public static String typeName(int type) {
        if (type == 8) {
            return "NativeBanner";
        } else if (type == 9) {
            return "NativeTop";
        }
        return String.valueOf(type);
    }

    private static String join(Object... parts) {
        StringBuilder sb = new StringBuilder();
        for (Object part : parts) {
            sb.append(part);
        }
        return sb.toString();
    }
}
