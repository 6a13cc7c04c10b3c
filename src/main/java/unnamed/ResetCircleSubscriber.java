/*
 * On a reset event, checks the CircleButton's indicator again, the same state activate events set
 * and the constructor starts with.
 */
package unnamed;

final class ResetCircleSubscriber extends ResetEvent {
    ResetCircleSubscriber(final CircleButton circleButton) {
        super();
        this.circleButton = circleButton;
    }

    @Override
    public final void onEvent(final Event event) {
        circleButton.indicator.setChecked(true);
    }

    final CircleButton circleButton;
}
