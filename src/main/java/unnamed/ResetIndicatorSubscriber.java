/*
 * On a reset event, checks the ToggleButton's indicator again, the same state that activate events
 * set and the constructor starts with.
 */
package unnamed;

final class ResetIndicatorSubscriber extends ResetEvent {
    ResetIndicatorSubscriber(final ToggleButton toggleButton) {
        super();
        this.toggleButton = toggleButton;
    }

    @Override
    public final void onEvent(final Event event) {
        toggleButton.indicator.setChecked(true);
    }

    final ToggleButton toggleButton;
}
