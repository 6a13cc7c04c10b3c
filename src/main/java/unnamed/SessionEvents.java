/*
 * Keeps process-wide counts of live activities, services and receivers, plus timestamped durations
 * for four kinds of work, in static atomic and copy-on-write fields that any thread may touch.
 * Each recording method changes one counter or list and then calls StatisticsTicker.reset(), so
 * the next tick publishes fresh numbers. snapshot() drops durations older than one second and sums
 * the rest per kind. It returns those sums with the current counts as a Statistics value, which
 * StatisticsTickHandler posts.
 */
package unnamed;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public class SessionEvents {
    private static final String TAG = "dlk";

    private static final AtomicInteger activityCount = new AtomicInteger(0);
    private static final AtomicInteger serviceCount = new AtomicInteger(0);
    private static final AtomicInteger receiverCount = new AtomicInteger(0);

    private static final CopyOnWriteArrayList<TimedValue> activityTimes = new CopyOnWriteArrayList<>();
    private static final CopyOnWriteArrayList<TimedValue> serviceTimes = new CopyOnWriteArrayList<>();
    private static final CopyOnWriteArrayList<TimedValue> receiverTimes = new CopyOnWriteArrayList<>();
    private static final CopyOnWriteArrayList<TimedValue> broadcastTimes = new CopyOnWriteArrayList<>();

    private static final AtomicLong lastSnapshotTime = new AtomicLong(0L);
    private static final AtomicLong activityTotal = new AtomicLong(0L);
    private static final AtomicLong serviceTotal = new AtomicLong(0L);
    private static final AtomicLong receiverTotal = new AtomicLong(0L);
    private static final AtomicLong broadcastTotal = new AtomicLong(0L);

    /**
     * One recorded duration, in the caller's milliseconds. It is stamped with the wall-clock time
     * at construction, which is what the one-second window in snapshot() compares against.
     */
    static final class TimedValue {
        final long duration;
        final long createdAt = System.currentTimeMillis();
        private TimedValue(long millis) {
            duration = millis;
        }
    }

    /**
     * Counters change without a floor, so a stop without a matching start leaves a count below
     * zero, and snapshot()'s == 0 clearing then does not run.
     */
    public static void activityStarted() {
        activityCount.incrementAndGet();
        StatisticsTicker.reset();
    }

    public static void activityStopped() {
        activityCount.decrementAndGet();
        StatisticsTicker.reset();
    }

    public static void addActivityTime(long millis) {
        activityTimes.add(new TimedValue(millis));
        StatisticsTicker.reset();
    }

    public static void serviceStarted() {
        serviceCount.incrementAndGet();
        StatisticsTicker.reset();
    }

    public static void serviceStopped() {
        serviceCount.decrementAndGet();
        StatisticsTicker.reset();
    }

    public static void addServiceTime(long millis) {
        serviceTimes.add(new TimedValue(millis));
        StatisticsTicker.reset();
    }

    public static void receiverRegistered() {
        receiverCount.incrementAndGet();
        StatisticsTicker.reset();
    }

    public static void receiverUnregistered() {
        receiverCount.decrementAndGet();
        StatisticsTicker.reset();
    }

    public static void addReceiverTime(long millis) {
        receiverTimes.add(new TimedValue(millis));
        StatisticsTicker.reset();
    }

    public static void addBroadcastTime(long millis) {
        broadcastTimes.add(new TimedValue(millis));
        StatisticsTicker.reset();
    }

    // Sums the values recorded at or after the cutoff and drops older entries.
    private static long sumRecentTimes(long cutoff, CopyOnWriteArrayList<TimedValue> list) {
        if (list.size() == 0) {
            return 0L;
        }
        long sum = 0;
        // Iteration walks a snapshot of the list, so removing the current entry neither throws nor
        // skips the next one.
        for (TimedValue item : list) {
            if (item.createdAt < cutoff) {
                list.remove(item);
            } else {
                sum += item.duration;
            }
        }
        return sum;
    }

    public static int getActivityCount() {
        return activityCount.get();
    }

    public static int getServiceCount() {
        return serviceCount.get();
    }

    public static Statistics snapshot() {
        // The window is one second of wall-clock time: at now = 10_000, an entry created at 8_999
        // is dropped and one created at 9_000 is summed.
        long cutoff = System.currentTimeMillis() - 1000L;

        // With no activity counted, the activity and service durations are discarded; receiver and
        // broadcast durations are discarded only when the service count is zero, not the receiver
        // count.
        if (activityCount.get() == 0) {
            activityTotal.set(0L);
            serviceTotal.set(0L);
            activityTimes.clear();
            serviceTimes.clear();
        }
        if (serviceCount.get() == 0) {
            receiverTotal.set(0L);
            broadcastTotal.set(0L);
            receiverTimes.clear();
            broadcastTimes.clear();
        }

        // These sets overwrite the totals cleared above, so the clearing matters only through the
        // emptied lists, which then sum to 0.
        activityTotal.set(sumRecentTimes(cutoff, activityTimes));
        serviceTotal.set(sumRecentTimes(cutoff, serviceTimes));
        receiverTotal.set(sumRecentTimes(cutoff, receiverTimes));
        broadcastTotal.set(sumRecentTimes(cutoff, broadcastTimes));

        return new Statistics(
            activityCount.get(), serviceCount.get(), receiverCount.get(),
            activityTotal.get(), serviceTotal.get(), receiverTotal.get(),
            broadcastTotal.get()
        );
    }
}
