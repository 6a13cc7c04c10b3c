/*
 * Forwards a tap on an option screen's back arrow to that screen's callback, together with the
 * screen's option.
 */
package unnamed;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
    final ReportScreen owner;

    BackClickListener(ReportScreen reportScreen) {
        this.owner = reportScreen;
    }

    @Override
    public final void onClick(View view) {
        this.owner.listener.onBack(this.owner.report);
    }
}
