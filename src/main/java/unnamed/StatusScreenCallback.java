package unnamed;

import com.calbeno.filecom.MainActivity;

/**
 * The status step is done: it is recorded, so later starts skip it, and the start goes on.
 */
public final class StatusScreenCallback extends ScreenCallback {
    final MainActivity activity;

    public StatusScreenCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCompleted() {
        SettingsHolder.putInt(AppHelper.KEY_STATUS, 1);
        AppHelper.commitPreferences();
        MainActivity.continueStorageCheck(activity);
    }
}
