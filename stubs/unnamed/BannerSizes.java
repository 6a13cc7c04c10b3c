// Stand-in for the Google Mobile Ads (AdMob) banner sizes the ad strip uses.
package unnamed;

import com.google.android.gms.ads.AdSize;

public final class BannerSizes {
    /** Full width, height chosen by the ad. */
    public static final AdSize BOTTOM_BANNER = new AdSize(AdSize.FULL_WIDTH, AdSize.AUTO_HEIGHT);
    /** Fills its parent. */
    public static final AdSize FULL_SCREEN = new AdSize(AdSize.FULL_WIDTH, AdSize.FULL_WIDTH);
}
