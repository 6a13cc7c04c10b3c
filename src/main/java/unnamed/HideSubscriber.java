/*
 * Hides the PictureView with GONE on a hide event, freeing its layout space; ShowSubscriber makes
 * it visible again on a show event.
 */
package unnamed;

import android.view.View;

final class HideSubscriber extends EventListener<HideEvent> {
    @Override
    public final Class<HideEvent> getEventType() {
        return HideEvent.class;
    }

    HideSubscriber(final PictureView pictureView) {
        super();
        this.pictureView = pictureView;
    }

    @Override
    public final void onEvent(final Event event) {
        pictureView.setVisibility(View.GONE);
    }

    final PictureView pictureView;
}
