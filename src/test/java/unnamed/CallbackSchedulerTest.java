/*
 * Timing tests for the static CallbackScheduler. A repeating callback must fire at least once per
 * 20 ms period and stop after cancel. A one-shot callback must fire exactly once, and of two
 * one-shots registered under the same key, only the later one may run.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

public class CallbackSchedulerTest {
    @Test
    public void repeatingFiresEachPeriodUntilCancelled() throws InterruptedException {
        CallbackScheduler.start();
        AtomicInteger count = new AtomicInteger();
        long started = System.currentTimeMillis();
        UUID id = CallbackScheduler.register(20, true, uuid -> count.incrementAndGet());
        // Polls for at most 200 × 10 ms, about 2 s, and stops early once four calls are counted.
        for (int i = 0; i < 200 && count.get() < 4; i++) {
            Thread.sleep(10);
        }
        assertTrue(count.get() >= 4);
        // four periods of 20 ms at least
        assertTrue(System.currentTimeMillis() - started >= 80);
        CallbackScheduler.cancel(id);
        // The 30 ms pause lets a call already under way finish before the count is taken; after
        // that, 100 ms must add nothing.
        Thread.sleep(30);
        int after = count.get();
        Thread.sleep(100);
        assertEquals(after, count.get());
    }

    @Test
    public void onceFiresOnceAndAKeyKeepsOnlyTheLatest() throws InterruptedException {
        CallbackScheduler.start();
        AtomicInteger once = new AtomicInteger();
        AtomicInteger replaced = new AtomicInteger();
        AtomicInteger latest = new AtomicInteger();
        CallbackScheduler.register(10, false, uuid -> once.incrementAndGet());
        // The trailing 5 is a key; registering again with the same key replaces this callback, so
        // replaced stays 0.
        CallbackScheduler.register(30, false, uuid -> replaced.incrementAndGet(), 5);
        CallbackScheduler.register(30, false, uuid -> latest.incrementAndGet(), 5);
        // 200 ms leaves ample room past the 10 and 30 ms delays for each one-shot to fire.
        Thread.sleep(200);
        assertEquals(1, once.get());
        assertEquals(0, replaced.get());
        assertEquals(1, latest.get());
    }
}
