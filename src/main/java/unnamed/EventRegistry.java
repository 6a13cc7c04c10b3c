/*
 * Shared table of event subscriptions keyed by listener id, read by EventDispatcher for delivery
 * and edited by AppEventListener when it unsubscribes.
 */
package unnamed;

import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class EventRegistry {

    static ConcurrentHashMap<UUID, EventRegistry.Subscription> subscriptions = new ConcurrentHashMap<>();

    public static void subscribe(EventType type, AppEventListener listener) {
        // getId creates the id on first use, so subscribing is what registers a listener; a second
        // subscribe with the same listener only adds the type to its entry.
        EventRegistry.Subscription existing = (EventRegistry.Subscription) subscriptions.get(listener.getId());
        if (existing != null) {
            existing.events.put(type, true);
        } else {
            EventRegistry.Subscription subscription = new EventRegistry.Subscription();
            subscription.id = listener.getId();
            subscription.listener = listener;
            subscription.events.put(type, true);
            subscriptions.put(subscription.id, subscription);
        }
    }

    static final class Subscription {
        UUID id;
        AppEventListener listener;
        ConcurrentHashMap<EventType, Boolean> events = new ConcurrentHashMap<>();
    }

}
