/*
 * Holds the shared map of action subscriptions keyed by listener id, which ActionDispatcher walks
 * on every dispatch.
 */
package unnamed;

import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class ActionRegistry {

    static ConcurrentHashMap<UUID, ActionRegistry.Subscription> subscriptions = new ConcurrentHashMap<>();

    public static void subscribe(ActionType type, ActionListener listener) {
        // Subscribing the same listener again only adds the type to its existing entry, so each
        // listener has one subscription for all its types.
        ActionRegistry.Subscription existing = (ActionRegistry.Subscription) subscriptions.get(listener.getId());
        if (existing != null) {
            existing.events.put(type, true);
        } else {
            ActionRegistry.Subscription subscription = new ActionRegistry.Subscription();
            subscription.id = listener.getId();
            subscription.listener = listener;
            subscription.events.put(type, true);
            subscriptions.put(subscription.id, subscription);
        }

    }

    static final class Subscription {
        UUID id;
        ActionListener listener;
        /**
         * Only key presence counts, since dispatch tests get(type) != null.
         */
        ConcurrentHashMap<ActionType, Boolean> events = new ConcurrentHashMap<>();
    }

}
