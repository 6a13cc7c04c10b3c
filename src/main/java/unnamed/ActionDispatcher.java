/*
 * Delivers an action to each subscription that listens for its type, when the listener has no
 * device filter or its device equals the session's config key. Listeners with async false run on
 * the caller's thread; the rest are posted through MainThread.
 */
package unnamed;

public class ActionDispatcher {

    private static final String LOG_TAG = "dgl";

    public static void dispatch(ActionType type, Session session, Object payload) {
        for (ActionRegistry.Subscription subscription : ActionRegistry.subscriptions.values()) {
            if (subscription.events.get(type) != null && (subscription.listener.device == null || subscription.listener.device.equals(session.getConfigKey()))) {
                if (!subscription.listener.async) {
                    subscription.listener.onAction(type, payload);
                    continue;
                }

                // The session argument is carried along, but only type and payload reach onAction.
                MainThread.post(() -> ActionDispatcher.deliverTo(subscription, type, session, payload));
            }
        }

    }

    private static void deliverTo(ActionRegistry.Subscription subscription, ActionType type, Session session, Object payload) {
        subscription.listener.onAction(type, payload);
    }
}
