/*
 * Starts the hide flow from the top menu: it sets reportAction to HIDE, increments the depth
 * counter and shows the choices in the hide options tree.
 */
package unnamed;

import android.view.View;

final class HideAdListener implements View.OnClickListener {
    final AdOption report;
    final AdReportView owner;

    HideAdListener(AdReportView adReport, AdOption option) {
        this.owner = adReport;
        this.report = option;
    }

    @Override
    public final void onClick(View view) {
        this.owner.reportAction = ReportTracker.ReportAction.HIDE;
        this.owner.clickCount++;
        AdReportView.showOptionsScreen(this.owner, this.report);
    }
}
