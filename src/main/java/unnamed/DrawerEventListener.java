/*
 * Turns DrawerLayout callbacks into the open flag of its DrawerController, and refreshes the shown
 * tab page when the drawer opens.
 */
package unnamed;

import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;

final class DrawerEventListener implements DrawerLayout.DrawerListener {
    final DrawerController owner;
    final DrawerLayout drawerLayout;

    DrawerEventListener(DrawerController controller, DrawerLayout drawerLayout) {
        this.owner = controller;
        this.drawerLayout = drawerLayout;
    }

    @Override
    public final void onDrawerOpened() {
        // The page refresh depends on isMainDrawerOpen, which also needs MAIN_DRAWER on top of
        // ScreenNavigator, not just an open drawer.
        if (this.owner.drawerTabs.isMainDrawerOpen()) {
            owner.drawerTabs.refreshCurrentPage();
        }
    }

    @Override
    public final void onDrawerClosed() {
        boolean isAnySideDrawerOpen;
        // One drawer closing may leave the other side open, so both sides are checked instead of
        // reporting closed outright.
        isAnySideDrawerOpen = drawerLayout.isDrawerOpen(GravityCompat.START) || drawerLayout.isDrawerOpen(GravityCompat.END);

        DrawerController.setMainDrawerOpen(this.owner, isAnySideDrawerOpen);
    }

    @Override
    public final void onDrawerStateChanged(int newState) {
        // a drawer being dragged or settling counts as open
        boolean open = true;
        // Idle sets the flag from the real drawer state; any state other than dragging, settling
        // or idle leaves the flag unchanged.
        if (newState != DrawerLayout.STATE_DRAGGING && newState != DrawerLayout.STATE_SETTLING) {
            if (newState != DrawerLayout.STATE_IDLE) {
                return;
            }
            open = drawerLayout.isDrawerOpen(GravityCompat.START) || drawerLayout.isDrawerOpen(GravityCompat.END);
        }

        DrawerController.setMainDrawerOpen(this.owner, open);
    }
}
