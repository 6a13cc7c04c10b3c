/*
 * Runs once per timer tick for CallbackScheduler and reschedules itself 1 ms later, forming the
 * timer loop. It measures the time since the last tick and subtracts each active entry's elapsed
 * time from its remaining delay. Callbacks that reach zero run on the timer thread, and one-shot
 * entries are removed afterwards.
 */
package unnamed;

import java.util.Map;
import java.util.TimerTask;
import java.util.UUID;

final class TickTask extends TimerTask {
    @Override
    public final void run() {
        CallbackScheduler.tickDelta = System.currentTimeMillis() - CallbackScheduler.lastTickTime;
        CallbackScheduler.lastTickTime = System.currentTimeMillis();

        // A tick in the same millisecond as the previous one only reschedules.
        if (CallbackScheduler.tickDelta == 0) {
            CallbackScheduler.scheduleTick();
            return;
        }

        for (Map.Entry<UUID, CallbackScheduler.TaskEntry> item : CallbackScheduler.tasks.entrySet()) {
            CallbackScheduler.TaskEntry entry = item.getValue();
            UUID uuid = item.getKey();
            // Paused entries keep their startTime, so the paused time is subtracted when they
            // resume.
            if (entry == null || entry.paused || entry.running) {
                continue;
            }
            entry.remaining -= (System.currentTimeMillis() - entry.startTime);
            if (entry.remaining <= 0) {
                entry.running = true;
                entry.callback.run(uuid);
                entry.running = false;
                if (!entry.repeating) {
                    CallbackScheduler.tasks.remove(uuid);
                    if (entry.key != -1)
                        CallbackScheduler.idsByKey.remove(entry.key);
                } else {
                    entry.startTime = System.currentTimeMillis();
                    // remaining is zero or negative here, so the overshoot carries over: period
                    // 1000 and remaining -30 give 970.
                    entry.remaining = entry.period + entry.remaining;
                }
            } else {
                entry.startTime = System.currentTimeMillis();
            }
        }
        CallbackScheduler.scheduleTick();
    }
}
