package j8;

import com.nf.admob.ad.R;

/**
 * The views of the native ad layout that the banner binds.
 */
public class ViewIds {
    public static final int native_banner_headline = R.id.native_banner_headline;
    public static final int native_banner_body = R.id.native_banner_body;
    public static final int native_banner_call_to_action = R.id.native_banner_call_to_action;
    public static final int native_banner_app_icon = R.id.native_banner_app_icon;
}
