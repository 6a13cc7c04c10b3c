/*
 * Forwards PermissionStoragesUpdated events to StorageListPage.onStoragesUpdated for its page,
 * which refreshes only while that page is visible; other events are ignored.
 */
package unnamed;

final class StorageListListener extends AppEventListener {
    final StorageListPage page;

    StorageListListener(StorageListPage page) {
        this.page = page;
    }

    @Override
    public final void onEvent(EventType type, Object msg) {
        switch (type) {
            case PermissionStoragesUpdated:
                StorageListPage.onStoragesUpdated(this.page);
                break;
            default:
                break;
        }
    }
}
