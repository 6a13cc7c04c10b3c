/*
 * After the storage-permission screen completes, refreshes the drawer's storage rows, reloads the
 * session's storages and shows the main drawer again.
 */
package unnamed;

final class DrawerRefreshCallback extends ScreenCallback {
    final DrawerMenuPresenter owner;

    DrawerRefreshCallback(DrawerMenuPresenter presenter) {
        this.owner = presenter;
    }

    @Override
    public final void onCompleted() {
        this.owner.updateStorageItems();
        SessionManager.getSession().storages.load();
        ScreenController.showMainDrawer();
    }
}
