/*
 * Handles the why-this-ad row: it closes the overlay, opens the explanation link when its URL is
 * non-empty, logs the tap and flushes the events.
 */
package unnamed;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

final class WhyThisAdListener implements View.OnClickListener {
    WhyThisAdListener(AdReportView adReport) {
        this.owner = adReport;
    }

    final AdReportView owner;

    @Override
    public final void onClick(View view) {
        AdReportView.dismiss(this.owner);
        this.owner.closeHandler.setClosed(true);
        if (!TextUtils.isEmpty(AdStrings.whyThisAdUrl(this.owner.getContext()))) {
            LinkOpener.openLink(new LinkOpener(), this.owner.getContext(), Uri.parse(AdStrings.whyThisAdUrl(this.owner.getContext())), this.owner.placementId);
        }
        // The event is logged before flushEvents so that it goes out in the same send.
        this.owner.tracker.events.add("why_am_i_seeing_this");
        this.owner.flushEvents();
    }
}
