/*
 * On each progress event, recomputes the CircularProgressView's percent of time left and asks it
 * to redraw from any thread through postInvalidate.
 */
package unnamed;

final class ProgressUpdateSubscriber extends ProgressEvent {
    ProgressUpdateSubscriber(final CircularProgressView progressView) {
        super();
        this.progressView = progressView;
    }

    @Override
    public final void onEvent(final Event event) {
        if (progressView.controller != null) {
            int total;

            final int d = progressView.duration;
            final int totalMillis = progressView.controller.getTotalMillis();

            if (d <= 0) {
                progressView.progress.set(0);
            } else {
                // Uses the smaller of the controller's total and the duration in ms. With a 30000
                // ms total, a 10 s duration and 4000 ms elapsed, progress is (10000 - 4000) * 100
                // / 10000 = 60.
                total = Math.min(totalMillis, d * 1000);

                // A zero total returns early, which avoids dividing by zero and skips the redraw.
                if (total == 0) {
                    return;
                }

                int millis = total - progressView.controller.getElapsedMillis();

                progressView.progress.set((millis * 100) / total);
            }

            progressView.postInvalidate();
        }
    }

    final CircularProgressView progressView;
}
