/*
 * Makes the PictureView visible on a show event; HideSubscriber sets it back to GONE on a hide
 * event.
 */
package unnamed;

import android.view.View;

final class ShowSubscriber extends EventListener<ShowEvent> {
    @Override
    public final Class<ShowEvent> getEventType() {
        return ShowEvent.class;
    }

    ShowSubscriber(final PictureView pictureView) {
        super();
        this.pictureView = pictureView;
    }

    @Override
    public final void onEvent(final Event event) {
        pictureView.setVisibility(View.VISIBLE);
    }

    final PictureView pictureView;
}
