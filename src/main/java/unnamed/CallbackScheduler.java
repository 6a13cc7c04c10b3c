/*
 * Runs delayed and repeating callbacks on a single java.util.Timer thread. register stores a
 * TaskEntry in tasks under a fresh UUID. TickTask runs 1 ms after each previous tick, counts down
 * every entry and invokes its callback. start must run once before any callback can fire; tasks
 * registered earlier wait until then. A non-negative key lets a new registration replace the
 * earlier task holding that key, through idsByKey.
 */
package unnamed;

import java.util.Timer;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

@SuppressWarnings("WeakerAccess")
public final class CallbackScheduler {

    /**
     * Concurrent maps let TickTask iterate while other threads register or cancel.
     */
    final static ConcurrentHashMap<UUID, TaskEntry> tasks = new ConcurrentHashMap<>();
    final static ConcurrentHashMap<Integer, UUID> idsByKey = new ConcurrentHashMap<>();
    /**
     * Only TickTask writes and reads these two, to measure the time between ticks.
     */
    static long lastTickTime;
    static long tickDelta;

    private static Timer timer;

    public static void start() {
        // Repeated calls do nothing, so only one timer chain exists.
        if (timer != null) return;
            lastTickTime = System.currentTimeMillis();
            timer = new Timer();
            scheduleTick();
    }

    static void scheduleTick() {
        timer.schedule(new TickTask(), 1);
    }

    public static UUID register(long delay, boolean repeat, TaskEntry.Callback callback, int key) {
        UUID uuid = UUID.randomUUID();
        TaskEntry entry = new TaskEntry();
        entry.repeating = repeat;
        entry.period = delay;
        entry.remaining = delay;
        entry.callback = callback;
        entry.key = key;
        if (key >= 0) {
            // An earlier task with the same key is dropped from tasks before the key is pointed at
            // the new UUID.
            if (CallbackScheduler.idsByKey.get(key) != null) {
                tasks.remove(CallbackScheduler.idsByKey.get(key));
            }
            CallbackScheduler.idsByKey.put(key, uuid);
        }
        // startTime is the base that TickTask subtracts from on the next tick.
        entry.startTime = System.currentTimeMillis();
        tasks.put(uuid, entry);
        return uuid;
    }

    public static UUID register(long delay, boolean repeat, TaskEntry.Callback callback) {
        return register(delay, repeat, callback, -1);
    }

    public static void cancel(final UUID uuid) {
        if (uuid == null) return;
            tasks.remove(uuid);
    }

    public static void clear() {
        tasks.clear();
        idsByKey.clear();
    }

    public static final class TaskEntry {
        public long period = 0;
        public long remaining = 0;
        public long startTime = 0;
        public boolean repeating = false;
        public int key = -1;
        public boolean paused = false;
        Callback callback;
        public boolean running = false;

        public interface Callback {
            void run(final UUID id);
        }
    }
}
