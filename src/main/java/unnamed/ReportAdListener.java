/*
 * Starts the report flow from the top menu: it sets reportAction to REPORT, increments the depth
 * counter and shows the choices in the report options tree.
 */
package unnamed;

import android.view.View;

final class ReportAdListener implements View.OnClickListener {
    ReportAdListener(AdReportView adReport, AdOption option) {
        this.owner = adReport;
        this.report = option;
    }

    final AdOption report;
    final AdReportView owner;

    @Override
    public final void onClick(View view) {
        this.owner.reportAction = ReportTracker.ReportAction.REPORT;
        this.owner.clickCount++;
        AdReportView.showOptionsScreen(this.owner, this.report);
    }
}
