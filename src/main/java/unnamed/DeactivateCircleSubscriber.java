/*
 * Reacts to a deactivate event by unchecking the CircleButton's indicator; activate and reset
 * events check it again.
 */
package unnamed;

final class DeactivateCircleSubscriber extends DeactivateEvent {
    DeactivateCircleSubscriber(final CircleButton circleButton) {
        super();
        this.circleButton = circleButton;
    }

    @Override
    public final void onEvent(final Event event) {
        circleButton.indicator.setChecked(false);
    }

    final CircleButton circleButton;
}
