/*
 * Holds the views and controllers of the main explorer screen that ScreenController builds and
 * releases. Its foreground listener reads these fields directly.
 */
package unnamed;

import android.support.v4.widget.DrawerLayout;
import android.view.View;

import com.calbeno.filecom.views.AdViewMy;

public class MainScreenHolder {
    private static final String TAG = "dka";

    View rootView;
    View container;
    /**
     * Set by ForegroundListener the first time the explorer comes to the front.
     */
    boolean wasExplorerShown = false;

    public DevicePanel explorerView;
    DrawerLayout drawerLayout;
    public DrawerController drawerController;
    public AdViewMy adView;
    /**
     * Created with this holder, so it can reach the panel, drawer and ad view when events arrive.
     */
    final AppEventListener foregroundListener = new ForegroundListener(this);
    final NavigationBar navigationBar = new NavigationBar();

    public final void setAccessControl(Session value) {
        explorerView.setDevice(value);
    }
}
