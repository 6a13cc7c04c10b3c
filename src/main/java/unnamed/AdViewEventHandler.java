/*
 * Reacts to app-wide events for one AdViewMy and does nothing for most events while LicenseState
 * reports a license. On each TimeTick while an ad is showing, it advances three countdowns kept in
 * the view: pending, tick and reload. A countdown that reads -1 is skipped; any other value is
 * checked against its trigger and then decremented. License changes switch the view between two
 * states. Suspended cancels any pending request and hides the ad; active resets the pending
 * countdown and refreshes. Help screens hide the ad view and later show it again, running any
 * refresh or hide deferred as a load mode.
 */
package unnamed;

import com.calbeno.filecom.views.AdViewMy;

import java.util.UUID;

public final class AdViewEventHandler extends AppEventListener {
    final AdViewMy adView;

    public AdViewEventHandler(AdViewMy v) { adView = v; }

    @Override
    public final void onEvent(EventType type, Object param) {
        switch (type) {
            case InternetDisconnected:
                if (LicenseState.isLicensed()) return;
                AdViewMy.resetReloadCountdown(adView);
                break;
            case InternetConnected:
                if (LicenseState.isLicensed()) return;
                AdViewMy.runRefresh(adView);
                break;
            case TimeTick:
                if (LicenseState.isLicensed()) return;
                // Countdowns only advance while an ad is showing, so ticks in any other state
                // leave all three frozen.
                if (!adView.isAdShowing()) break;
                if (AdViewMy.getPendingCountdown(adView) != -1) {
                    // Example: a pending count of 2 disables the button on this tick, and a later
                    // tick that reads 0 runs the ad display; the count is decremented in both
                    // cases.
                    if (AdViewMy.getPendingCountdown(adView) == 2)
                        AdViewMy.disableButton(adView);
                    else if (AdViewMy.getPendingCountdown(adView) == 0)
                        AdViewMy.runShowAd(adView);
                    AdViewMy.decrementPendingCountdown(adView);
                }
                if (AdViewMy.getTickCountdown(adView) != -1) {
                    if (AdViewMy.getTickCountdown(adView) == 0) AdViewMy.runLoadAd(adView);
                    AdViewMy.decrementTickCountdown(adView);
                }
                // Reaching 0 on the reload countdown hides the ad before the decrement.
                if (AdViewMy.getReloadCountdown(adView) == -1) break;
                if (AdViewMy.getReloadCountdown(adView) == 0) AdViewMy.runHideAd(adView);
                AdViewMy.decrementReloadCountdown(adView);
                break;
            case LicenseChanged: {
                // Suspended is kept equal to the license flag, so equal values mean this event
                // changes nothing and is dropped.
                if (LicenseState.isLicensed() == AdViewMy.isSuspended(adView)) return;
                AdViewMy.setSuspended(adView, LicenseState.isLicensed());
                if (AdViewMy.isSuspended(adView)) {
                    // The stored request id is taken and null left in its place before cancelling,
                    // so a later suspension finds nothing left to cancel.
                    UUID id = (UUID) AdViewMy.getPendingRequest(adView).getAndSet(null);
                    if (id != null) CallbackScheduler.cancel(id);
                    AdViewMy.runHideAd(adView);
                } else {
                    AdViewMy.resetPendingCountdown(adView);
                    AdViewMy.runShowPlaceholder(adView);
                    // The refresh is skipped while the view is in the background.
                    if (!AdViewMy.isInBackground(adView)) AdViewMy.runRefresh(adView);
                }
                break;
            }
            case PersonalizeAdStatusChanged:
                if (LicenseState.isLicensed()) return;
                if (adView.isAdShowing())
                    AdViewMy.runLoadAd(adView);
                break;
            case HelpShow:
                if (LicenseState.isLicensed()) return;
                if (!adView.isAdShowing()) break;
                // A visibility of 0 equals View.VISIBLE, so only a visible ad view is hidden
                // behind the help screen.
                if (AdViewMy.getAdView(adView).getVisibility() == 0) AdViewMy.getAdView(adView).hide();
                break;
            case HelpHide:
                if (LicenseState.isLicensed()) {
                    if (AdViewMy.isAdLoaded(adView)) return;
                    if (AdViewMy.getLoadMode(adView) == 2) AdViewMy.runHideAd(adView);
                } else {
                    if (adView.isAdShowing() && AdViewMy.getAdView(adView).getVisibility() != 0) {
                        AdViewMy.getAdView(adView).show();
                    }
                    // If the ad has loaded or no load was deferred (mode 0), nothing more is done;
                    // otherwise mode 1 refreshes, mode 2 hides, and the mode is then cleared.
                    if (AdViewMy.isAdLoaded(adView) || AdViewMy.getLoadMode(adView) == 0) break;
                    if (AdViewMy.getLoadMode(adView) == 1)
                        AdViewMy.runRefresh(adView);
                    else if (AdViewMy.getLoadMode(adView) == 2) AdViewMy.runHideAd(adView);
                    AdViewMy.clearLoadMode(adView);
                }
                break;
        }
    }
}
