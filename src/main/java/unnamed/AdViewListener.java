/*
 * Forwards ad lifecycle callbacks into the held AdViewMy's countdown state. A successful load arms
 * the pending countdown, a failed load resets the tick countdown, and opening an ad calls
 * AdViewMy.onAdDismissed. The other callbacks do nothing.
 */
package unnamed;

import com.calbeno.filecom.views.AdViewMy;

public final class AdViewListener extends AdListener {
    final AdViewMy adView;

    public AdViewListener(AdViewMy v) { adView = v; }

    @Override
    public final void onAdLoaded() {
        AdViewMy.armPendingCountdown(adView);
    }

    @Override
    public final void onAdFailedToLoad(int i) {
        AdViewMy.resetTickCountdown(adView);
    }

    @Override
    public final void onAdOpened() {
        AdViewMy.onAdDismissed(adView);
    }

    @Override public final void onAdClosed() {}

    @Override public final void onAdLeftApplication() {}

    @Override public final void onAdClicked() {}

    @Override public final void onAdImpression() {}
}
