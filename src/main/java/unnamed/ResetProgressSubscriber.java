/*
 * On a reset event, zeroes duration and progress, so later progress events keep progress at 0 and
 * the view redraws its icon.
 */
package unnamed;

final class ResetProgressSubscriber extends ResetEvent {
    ResetProgressSubscriber(final CircularProgressView progressView) {
        super();
        this.progressView = progressView;
    }

    @Override
    public final void onEvent(final Event event) {
        progressView.duration = 0;
        progressView.progress.set(0);
        progressView.postInvalidate();
    }

    final CircularProgressView progressView;
}
