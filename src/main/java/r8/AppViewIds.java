package r8;

import com.nf.admob.ad.R;

/**
 * The containers on the game's screen that native ads are shown in.
 */
public class AppViewIds {
    public static final int ad_native_banner = R.id.ad_native_banner;
    public static final int native_container_top = R.id.native_container_top;
}
