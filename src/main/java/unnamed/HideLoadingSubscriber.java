/*
 * Hides the LoadingView with GONE when a loading event arrives, so it takes no layout space;
 * LoadingView makes itself visible again on each attach.
 */
package unnamed;

import android.view.View;

final class HideLoadingSubscriber extends EventListener<LoadingEvent> {
    @Override
    public final Class<LoadingEvent> getEventType() {
        return LoadingEvent.class;
    }

    HideLoadingSubscriber(final LoadingView loadingView) {
        super();
        this.loadingView = loadingView;
    }

    @Override
    public final void onEvent(final Event event) {
        loadingView.setVisibility(View.GONE);
    }

    final LoadingView loadingView;
}
