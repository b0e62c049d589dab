package j8;

import com.nf.admob.ad.R;

/**
 * The layouts the adapters inflate.
 */
public class LayoutIds {
    public static final int admob_native_banner_unified = R.layout.admob_native_banner_unified;
}
