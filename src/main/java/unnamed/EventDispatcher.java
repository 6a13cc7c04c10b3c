package unnamed;

public class EventDispatcher {
    private static final String LOG_TAG = "dgh";
    private static final String TAG = "dlo";

    public static final class LoadState {
        public static final int IDLE = 1;
        public static final int LOADING = 2;
        public static final int LOADED = 3;
        public static final int FAILED = 4;
        private static final int[] VALUES = {IDLE, LOADING, LOADED, FAILED};

        public static int[] values() {
            return VALUES.clone();
        }

        protected LoadState() {}
    }

    public int state = LoadState.IDLE;

    public static void post(EventType type) {
        EventType timeTick = EventType.TimeTick;
        EventDispatcher.deliver(type, null);
    }

    public static void postWithPayload(EventType type, Object payload) {
        EventDispatcher.deliver(type, payload);
    }

    /**
     * Iterates a concurrent map, so subscriptions can change during delivery without
     * ConcurrentModificationException.
     */
    private static void deliver(EventType type, Object payload) {
        for (EventRegistry.Subscription subscription : EventRegistry.subscriptions.values()) {
            if (subscription.events.get(type) != null) {
                // Listeners with enabled false are called synchronously on the posting thread; the
                // rest are posted to MainThread.
                if (!subscription.listener.enabled) {
                    subscription.listener.onEvent(type, payload);
                    continue;
                }

                MainThread.post(() -> deliverTo(subscription, type, payload));
            }
        }

    }

    private static void deliverTo(EventRegistry.Subscription subscription, EventType type, Object payload) {
        subscription.listener.onEvent(type, payload);
    }
}
