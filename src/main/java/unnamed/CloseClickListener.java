/*
 * Reports a tap on the confirmation card's close button as the end of the flow.
 */
package unnamed;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
    final AdInfoCardView owner;

    CloseClickListener(AdInfoCardView infoCard) {
        this.owner = infoCard;
    }

    @Override
    public final void onClick(View view) {
        this.owner.listener.onFlowFinished();
    }
}
