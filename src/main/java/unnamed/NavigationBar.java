package unnamed;

import android.app.Activity;
import android.os.Build;
import android.view.WindowInsets;

/**
 * The system navigation bar under the main screen: visible when the window keeps room for it at
 * the bottom.
 */
public final class NavigationBar {

    public final boolean isVisible() {
        Activity activity = AppHelper.getActivity();
        if (Build.VERSION.SDK_INT < 23 || activity == null) {
            return false;
        }
        WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
        return insets != null && insets.getSystemWindowInsetBottom() > 0;
    }
}
