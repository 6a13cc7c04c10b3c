/*
 * Base for event receivers, where the id doubles as the registration marker: getId creates it when
 * EventRegistry subscribes the listener, and the unsubscribe methods clear it.
 */
package unnamed;

import java.util.UUID;

public class AppEventListener {
    private UUID id;
    // When set, events are delivered through MainThread instead of directly.
    public boolean enabled = false;

    final UUID getId() {
        if (this.id == null) {
            this.id = UUID.randomUUID();
        }

        return this.id;
    }

    public final boolean isRegistered() {
        // True once getId has made an id, even if no subscription was stored under it.
        return this.id != null;
    }

    public final void unsubscribeAll() {
        if (this.isRegistered()) {
            EventRegistry.subscriptions.remove(this.id);
            this.id = null;
        }
    }

    public final void unsubscribe(EventType type) {
        if (this.isRegistered()) {
            ((EventRegistry.Subscription) EventRegistry.subscriptions.get(this.id)).events.remove(type);
            // When the removed type was the last one, the whole entry is dropped and the id
            // cleared, so a later subscribe gets a fresh id.
            if (((EventRegistry.Subscription)EventRegistry.subscriptions.get(this.id)).events.size() == 0) {
                EventRegistry.subscriptions.remove(this.id);
                this.id = null;
            }
        }
    }

    public void onEvent(EventType type, Object payload) {
    }
}
