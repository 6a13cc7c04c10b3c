/*
 * Reacts to an activate event by checking the ToggleButton's indicator;
 * DeactivateIndicatorSubscriber clears the check again.
 */
package unnamed;

final class ActivateIndicatorSubscriber extends ActivateEvent {
    ActivateIndicatorSubscriber(final ToggleButton toggleButton) {
        super();
        this.toggleButton = toggleButton;
    }

    @Override
    public final void onEvent(final Event event) {
        toggleButton.indicator.setChecked(true);
    }

    final ToggleButton toggleButton;
}
