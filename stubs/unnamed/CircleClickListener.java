// Stands in for the Audience Network SDK's play-button click handler: a tap toggles playback.
package unnamed;

import android.view.View;

final class CircleClickListener implements View.OnClickListener {
    final CircleButton button;

    CircleClickListener(CircleButton button) {
        this.button = button;
    }

    @Override
    public void onClick(View view) {
        if (button.controller != null) {
            button.controller.trigger(Action.TOGGLE);
        }
    }
}
