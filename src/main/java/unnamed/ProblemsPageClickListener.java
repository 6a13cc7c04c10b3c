/*
 * Handles clicks for a SettingsActivityHost screen. The back button closes through the host's
 * static onCloseClick. The other button opens the host's settingsIntent when one is set. If that
 * intent is null, or starting it throws SecurityException, the general system settings screen
 * opens instead; other view ids are ignored.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

final class ProblemsPageClickListener implements View.OnClickListener {
    final SettingsActivityHost page;

    ProblemsPageClickListener(SettingsActivityHost page) {
        this.page = page;
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_button:
                SettingsActivityHost.onCloseClick();
                break;
            case R.id.radio_all_files:
                if (this.page.settingsIntent == null) {
                    this.page.startActivity(new Intent("android.settings.SETTINGS"));
                } else {
                    try {
                        this.page.startActivity(this.page.settingsIntent);
                    } catch (SecurityException e) {
                        e.printStackTrace();
                        this.page.startActivity(new Intent("android.settings.SETTINGS"));
                    }
                }
                break;
        }
    }
}
