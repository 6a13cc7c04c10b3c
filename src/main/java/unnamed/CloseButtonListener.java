/*
 * Closes the overlay when its backdrop is tapped: it clears the content, marks the host closed,
 * then flushes the logged events.
 */
package unnamed;

import android.view.View;

final class CloseButtonListener implements View.OnClickListener {
    CloseButtonListener(AdReportView adReport) {
        this.owner = adReport;
    }

    final AdReportView owner;

    @Override
    public final void onClick(View view) {
        AdReportView.dismiss(this.owner);
        this.owner.closeHandler.setClosed(true);
        this.owner.flushEvents();
    }
}
