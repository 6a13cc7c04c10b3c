package unnamed;

import android.content.Context;

/**
 * At boot the service starts only when flags four and five are both set.
 */
public final class BootHandler {
    private static final String TAG = "dnc";

    public static void handleBoot(Context context) {
        AppHelper.init(context.getApplicationContext());
        SettingsHolder.load();
        if (AppHelper.isFlagFourSet() && AppHelper.isFlagFiveSet()) {
            ServiceUtils.startService(AppHelper.getContext());
        }
    }
}
