/*
 * Forwards a tap on the confirmation card's settings row to its callback's onManagePreferences.
 */
package unnamed;

import android.view.View;

final class SettingsClickListener implements View.OnClickListener {
    final AdInfoCardView owner;

    SettingsClickListener(AdInfoCardView infoCard) {
        this.owner = infoCard;
    }

    @Override
    public final void onClick(View view) {
        this.owner.listener.onManagePreferences();
    }
}
