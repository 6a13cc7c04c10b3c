/*
 * Supplies the app-starting layout as a screen's content and does nothing when the screen is shown
 * or hidden.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;

/**
 * The page shown while the app starts.
 */
public final class AboutFragment extends BaseScreenFragment {

    @Override
    public final View createContent(LayoutInflater inflater) {
        // With no parent given, the inflated root comes back unattached and its layout attributes
        // are not applied.
        return inflater.inflate(R.layout.screen_app_starting, null);
    }

    @Override
    public final void onShow() {
    }

    @Override
    public final void onHide() {
    }
}
