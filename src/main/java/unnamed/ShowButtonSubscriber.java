/*
 * Makes the ToggleButton visible on a ready event; the button's constructor sets it to GONE, so it
 * stays hidden until then.
 */
package unnamed;

import android.view.View;

final class ShowButtonSubscriber extends ReadyEvent {
    ShowButtonSubscriber(final ToggleButton toggleButton) {
        super();
        this.toggleButton = toggleButton;
    }

    @Override
    public final void onEvent(final Event event) {
        toggleButton.setVisibility(View.VISIBLE);
    }

    final ToggleButton toggleButton;
}
