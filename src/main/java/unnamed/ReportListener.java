/*
 * Handles callbacks from the option screens and the confirmation card for its AdReportView. Back
 * and option choice move through the option tree, finishing broadcasts a fixed action string, and
 * managing preferences opens a link. Each path updates clickCount or the tracker as it goes.
 */
package unnamed;

import android.net.Uri;
import android.text.TextUtils;

final class ReportListener implements AdReportCallback {
    ReportListener(AdReportView owner) {
        this.owner = owner;
    }

    final AdReportView owner;

    @Override
    public final void onFlowFinished() {
        this.owner.eventBroadcaster.broadcast("com.facebook.ads.adreporting.FINISH_AD_REPORTING_FLOW");
    }

    @Override
    public final void onBack(AdOption adOption) {
        // Back undoes one level of depth. With no next option it returns to the top menu, which
        // also restarts the tracker.
        this.owner.clickCount--;
        if (adOption.next == null) {
            this.owner.showReportMenu();
            return;
        }
        AdReportView.showOptionsScreen(this.owner, adOption.next);
    }

    @Override
    public final void onManagePreferences() {
        // The link opens only when the URL string is non-empty, but the event is logged either
        // way.
        if (!TextUtils.isEmpty(AdStrings.manageAdPreferencesUrl(this.owner.getContext()))) {
            LinkOpener.openLink(new LinkOpener(), this.owner.getContext(), Uri.parse(AdStrings.manageAdPreferencesUrl(this.owner.getContext())), this.owner.placementId);
        }
        this.owner.tracker.events.add("manage_ad_preferences");
    }

    @Override
    public final void onOptionChosen(AdOption adOption) {
        this.owner.clickCount++;
        // The chosen option's id is recorded as a string before the screen changes.
        this.owner.tracker.optionIds.add(String.valueOf(adOption.id));
        // An option with no children ends the flow with a confirmation card; any other option
        // opens a screen of its children.
        if (adOption.children.isEmpty()) {
            AdReportView.showConfirmation(this.owner, adOption);
            return;
        }
        AdReportView.showOptionsScreen(this.owner, adOption);
    }
}
