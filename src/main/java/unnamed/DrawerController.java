/*
 * Builds the drawer's menu presenter and tab controller around one DrawerLayout, and tracks
 * whether the drawer screen is shown. DrawerEventListener reports drawer changes through
 * setMainDrawerOpen, which keeps mainDrawerOpen and the ScreenNavigator stack in step.
 */
package unnamed;

import android.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;

public class DrawerController {
    private static final String TAG = "dez";
    public final DrawerLayout drawerLayout;
    public final DrawerMenuPresenter drawerMenu;
    public boolean mainDrawerOpen = false;
    public final DrawerTabsController drawerTabs;

    public DrawerController(FragmentManager host, DrawerLayout drawerLayout) {
        this.drawerLayout = drawerLayout;
        this.drawerMenu = new DrawerMenuPresenter(drawerLayout);
        this.drawerTabs = new DrawerTabsController(AppHelper.getContext(), host, drawerLayout, this);
        drawerLayout.addDrawerListener(new DrawerEventListener(this, drawerLayout));
    }

    /**
     * Acts only when the state changes, so repeated open reports push MAIN_DRAWER once and
     * repeated close reports remove it once.
     */
    static void setMainDrawerOpen(DrawerController controller, boolean open) {
        if (controller.mainDrawerOpen != open) {
            controller.mainDrawerOpen = open;
            if (open) {
                ScreenNavigator.push(Screen.MAIN_DRAWER);
                return;
            }

            ScreenNavigator.remove(Screen.MAIN_DRAWER);
        }
    }
}
