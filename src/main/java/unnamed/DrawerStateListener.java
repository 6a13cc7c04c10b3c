/*
 * Re-applies the end drawer's lock rule from DrawerTabsController whenever a drawer finishes
 * opening or closing; intermediate state changes are ignored.
 */
package unnamed;

import android.support.v4.widget.DrawerLayout;

final class DrawerStateListener implements DrawerLayout.DrawerListener {
    final DrawerTabsController owner;

    DrawerStateListener(DrawerTabsController c) {
        this.owner = c;
    }

    @Override
    public final void onDrawerOpened() {
        DrawerTabsController.updateDrawerLock(this.owner);
    }

    @Override
    public final void onDrawerClosed() {
        DrawerTabsController.updateDrawerLock(this.owner);
    }

    @Override
    public final void onDrawerStateChanged(int newState) {
    }
}
