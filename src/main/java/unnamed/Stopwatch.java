/*
 * Adds up elapsed nanoseconds between start and stop calls into accumulated. A startNanos of 0
 * marks a stopped watch, so stop without start does nothing.
 */
package unnamed;

public class Stopwatch {
    private static final String TAG = "dnf";
    private long startNanos = 0;
    private long accumulated = 0;
    private boolean wallClockMode = false;

    public final void start() {
        startNanos = System.nanoTime();
        wallClockMode = false;
    }

    public final void stop() {
        if (startNanos == 0) return;
        if (wallClockMode) {
            accumulated += System.currentTimeMillis() - startNanos;
        } else {
            accumulated += System.nanoTime() - startNanos;
        }
        startNanos = 0;
    }
}
