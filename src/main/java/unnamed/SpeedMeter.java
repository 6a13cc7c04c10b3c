/*
 * Tracks transferred bytes and turns timestamped samples into a speed over the last three seconds
 * and a time-left estimate against a byte limit. addSample records bytes per millisecond
 * timestamp. recalculate, called periodically, drops samples older than one minute and updates
 * speed and speedText. It refreshes the estimate about every five seconds. getEtaText formats the
 * estimate, which is held in milliseconds.
 */
package unnamed;

import android.util.LongSparseArray;

public class SpeedMeter {
    private static final String TAG = "dng";
    private final LongSparseArray<Long> samples = new LongSparseArray<>();
    public long totalBytes;
    public long sessionBytes;
    private final long limit;
    private long speed = 0;
    public String speedText = "-";
    private int etaSeconds = 0;
    private int etaCountdown = 0;
    private long lastUpdate = 0;

    public SpeedMeter(long limit) {
        this.limit = limit;
    }

    public final String getEtaText() {
        if (etaSeconds == 0 ) return "-";
        return TimeFormatter.formatDuration(etaSeconds);
    }

    public final void addSample(long val) {
        totalBytes += val;
        sessionBytes += val;
        long now = System.currentTimeMillis();
        // Samples in the same millisecond are summed into one entry.
        samples.put(now, samples.get(now, 0L) + val);
    }

    public final void addBytesAndReset(long bytes) {
        totalBytes += bytes;
        sessionBytes = 0;
    }

    public final void rollback(long bytes) {
        totalBytes -= bytes;
    }

    public final void recalculate() {
        if (samples.size() < 2) return;
        final long now = System.currentTimeMillis();
        // An update closer than 400 ms to the previous one is skipped.
        if (lastUpdate != 0 && lastUpdate > now - 400) return;
        final long delta;
        if (lastUpdate > 0) {
            delta = now - lastUpdate;
        } else {
            delta = 0;
        }
        lastUpdate = now;
        if (0 == now) return;

        final long oneMinuteAgo = now - (60 * 1000);
        final long threeSecondsAgo = now - (3 * 1000);
        // This always resolves to oneMinuteAgo.
        final long expire = oneMinuteAgo < threeSecondsAgo ? oneMinuteAgo : threeSecondsAgo;
        long timeDelta = 0;

        long total = 0;

        long minTime = 0;

        long longTermTotal = 0;

        long longTermMinTime = 0;

        for (int i = samples.size() - 1; i >= 0; i--) {

            long key = samples.keyAt(i);
            if (key < expire) {
                samples.removeAt(i);
                continue;
            }
            long value = samples.valueAt(i);
            if (key > threeSecondsAgo) {
                total += value;
                if (minTime == 0 || minTime > key) minTime = key;
            }
            if (key > oneMinuteAgo) {
                longTermTotal += value;
                if (longTermMinTime == 0 || longTermMinTime > key) longTermMinTime = key;
            }
        }
        if (total == 0) return;

        timeDelta = (now - minTime);
        float timeSeconds = timeDelta / 1000.0f;
        if (timeSeconds == 0) return;
        // Example: 300,000 bytes whose oldest sample is 2.5 s old gives 120,000 bytes per second.
        this.speed = (long) (total / timeSeconds);
        speedText = FileUtils.formatSizeWithFree(speed);

        if ((etaSeconds > 0 && etaCountdown > 0)) {
            // Between refreshes the estimate just counts down by the elapsed milliseconds.
            etaSeconds -= delta;
            etaCountdown -= delta;
            if (etaSeconds > 0) return;
        }
        etaCountdown = 5 * 1000;

        long longTimeKeyAt = now - longTermMinTime;
        float longTimeSeconds = longTimeKeyAt / 1000.0f;
        // Below one byte a second there is no estimate.
        if ((long) (longTermTotal / longTimeSeconds) == 0) return;
        // Example: limit 10,000,000, totalBytes 4,000,000 and 600,000 bytes over 30 s give 20,000
        // B/s. That is 300 s, stored as 300,000 plus 1000, so 301,000 ms.
        etaSeconds = (int) ((limit - totalBytes) / (long) (longTermTotal / longTimeSeconds)) * 1000 + 1000;
    }
}
