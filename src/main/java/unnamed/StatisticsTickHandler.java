/*
 * Turns each received event into a StatisticUpdated post that carries a SessionEvents snapshot. It
 * reads StatisticsTicker's pending flag and retry count to stop posting once nothing new has been
 * recorded.
 */
package unnamed;

final class StatisticsTickHandler extends AppEventListener {
    @Override
    public final void onEvent(EventType eventType, Object payload) {
        // Without fresh changes, keep publishing for at most two more ticks.
        if (!StatisticsTicker.updatePending.get()) {
            if (StatisticsTicker.updateRetryCount.get() >= 2) {
                return;
            }
            // After a reset the ticks run: pending, so post; count 0→1, post; 1→2, post; then
            // return until the next reset.
            StatisticsTicker.updateRetryCount.incrementAndGet();
        }
        StatisticsTicker.updatePending.set(false);
        EventDispatcher.postWithPayload(EventType.StatisticUpdated, SessionEvents.snapshot());
    }
}
