/*
 * Owns the pending flag and idle-tick counter shared with StatisticsTickHandler, and one handler
 * instance it subscribes to TimeTick events. register and unsubscribeAll check isRegistered first,
 * so repeated calls do nothing extra.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public final class StatisticsTicker {
    final static AtomicBoolean updatePending = new AtomicBoolean(false);
    final static AtomicInteger updateRetryCount = new AtomicInteger(0);
    private final static AppEventListener timeTickListener = new StatisticsTickHandler();

    /**
     * Called by every SessionEvents recorder: marks a change and restarts the two-tick idle
     * allowance.
     */
    static void reset() {
        updatePending.set(true);
        updateRetryCount.set(0);
    }

    public static void register() {
        if (timeTickListener.isRegistered()) {
            return;
        }
        EventRegistry.subscribe(EventType.TimeTick, timeTickListener);
    }

    public static void unsubscribeAll() {
        if (!timeTickListener.isRegistered()) {
            return;
        }
        timeTickListener.unsubscribeAll();
    }
}
