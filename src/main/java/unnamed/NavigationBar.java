package unnamed;

import android.app.Activity;
import android.view.WindowInsets;

/**
 * The system navigation bar under the main screen: visible when the window keeps room for it at
 * the bottom.
 */
public final class NavigationBar {

    public final boolean isVisible() {
        Activity activity = AppHelper.getActivity();
        WindowInsets insets = activity == null ? null : activity.getWindow().getDecorView().getRootWindowInsets();
        return insets != null && insets.getSystemWindowInsetBottom() > 0;
    }
}
