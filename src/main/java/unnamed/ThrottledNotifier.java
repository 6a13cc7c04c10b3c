/*
 * Rate-limits the main-thread posts a TaskController makes. scheduleUpdate copies the position and
 * labels and posts setLabels plus resume, at most once per 50 ms in DEFAULT repeat mode and once
 * per second otherwise. scheduleAction posts the volume and title plus pause, and throttles only
 * in some states.
 */
package unnamed;

/**
 * Rate-limits main-thread posts for a TaskController. Updates and actions each keep their own
 * last-run timestamp.
 */
public final class ThrottledNotifier {
    private final TaskController host;
    private long lastUpdateNanos = 0L;
    private long lastActionNanos = 0L;

    ThrottledNotifier(TaskController task) {
        host = task;
    }

    public final void scheduleUpdate() {
        final ThrottledNotifier self = this;
        final TaskController task = self.host;
        int interval = task.repeatMode == RepeatMode.DEFAULT ? 50_000_000 : 1_000_000_000; // 50ms vs 1s in nanos
        long now = System.nanoTime();
        long last = self.lastUpdateNanos;
        boolean shouldUpdate;
        // With a 50_000_000 interval and last = 1_000_000_000, a call at now = 1_030_000_000 is
        // skipped; at 1_050_000_000 last is not greater than now − interval, so it runs.
        if (last > now - interval) {
            shouldUpdate = false;
        } else {
            self.lastUpdateNanos = now;
            shouldUpdate = true;
        }
        if (!shouldUpdate) {
            return;
        }
        // Values are copied now, so the posted work shows the task as it was when the update was
        // scheduled.
        long position = task.position;
        String label = task.label;
        String subLabel = task.subLabel;
        MainThread.post(() -> self.performUpdate(position, label, subLabel));
    }

    private void performUpdate(long position, String label, String subLabel) {
        host.setLabels(position, label, subLabel);
        host.resume();
    }

    public final void scheduleAction(int volume, String title, boolean force) {
        final TaskController task = this.host;
        // In DEFAULT mode with state FIRST or FOURTH and no force, every action posts; any other
        // case, force included, is throttled to one per 25 ms, or one per second outside DEFAULT.
        boolean throttled = task.repeatMode != RepeatMode.DEFAULT
            || (task.state != TaskKind.FIRST && task.state != TaskKind.FOURTH)
            || force;
        boolean shouldRun = true;
        if (throttled) {
            int interval = task.repeatMode == RepeatMode.DEFAULT ? 25_000_000 : 1_000_000_000; // 25ms vs 1s in nanos
            long now = System.nanoTime();
            long last = lastActionNanos;
            if (last > now - interval) {
                shouldRun = false;
            } else {
                lastActionNanos = now;
            }
        }
        if (!shouldRun) {
            return;
        }
        MainThread.post(() -> performAction(volume, title));
    }

    private void performAction(int volume, String title) {
        host.volume = volume;
        host.title = title;
        host.pause();
    }
}
