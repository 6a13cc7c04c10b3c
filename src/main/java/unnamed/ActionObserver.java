/*
 * Passes StoragesUpdated events to the owning SendTask's onStoragesUpdated; every other event type
 * does nothing here.
 */
package unnamed;

final class ActionObserver extends AppEventListener {

    final SendTask owner;

    ActionObserver(SendTask o) {
        super();
        owner = o;
    }

    @Override
    public final void onEvent(EventType type, Object o) {
        switch (type) {
            case StoragesUpdated: {
                owner.onStoragesUpdated();
                break;
            }
        }
    }

}
