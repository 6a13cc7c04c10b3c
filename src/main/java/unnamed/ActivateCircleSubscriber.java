/*
 * Reacts to an activate event by setting the checked state on the indicator of the CircleButton
 * given at construction.
 */
package unnamed;

final class ActivateCircleSubscriber extends ActivateEvent {
    ActivateCircleSubscriber(final CircleButton circleButton) {
        super();
        this.circleButton = circleButton;
    }

    @Override
    public final void onEvent(final Event event) {
        circleButton.indicator.setChecked(true);
    }

    final CircleButton circleButton;
}
