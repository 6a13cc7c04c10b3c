/*
 * Reacts to a deactivate event by unchecking the ToggleButton's indicator; activate and reset
 * events check it again.
 */
package unnamed;

final class DeactivateIndicatorSubscriber extends DeactivateEvent {
    DeactivateIndicatorSubscriber(final ToggleButton toggleButton) {
        super();
        this.toggleButton = toggleButton;
    }

    @Override
    public final void onEvent(final Event event) {
        toggleButton.indicator.setChecked(false);
    }

    final ToggleButton toggleButton;
}
