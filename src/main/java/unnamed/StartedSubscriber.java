/*
 * On a ready event, sets started, after which CircularProgressView.onDraw starts drawing its
 * badge.
 */
package unnamed;

final class StartedSubscriber extends ReadyEvent {
    StartedSubscriber(final CircularProgressView progressView) {
        super();
        this.progressView = progressView;
    }

    @Override
    public final void onEvent(final Event event) {
        progressView.started.set(true);
    }

    final CircularProgressView progressView;
}
