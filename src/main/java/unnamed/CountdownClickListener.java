/*
 * Restarts the controller when the countdown label is tapped, but only after the tick subscriber
 * has marked the countdown finished and while a controller is set.
 */
package unnamed;

import android.view.View;

final class CountdownClickListener implements View.OnClickListener {
    CountdownClickListener(final CountdownView countdownView) {
        this.countdownView = countdownView;
    }

    @Override
    public final void onClick(final View view) {
        if (countdownView.finished.get()) {
            if (countdownView.controller != null) {
                countdownView.controller.restart();
            }
        }
    }

    final CountdownView countdownView;
}
