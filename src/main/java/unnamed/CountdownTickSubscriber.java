/*
 * On each tick event, sets a CountdownView's label to its prefix and the whole seconds left. When
 * no time remains, it switches the label to the done text and sets finished.
 */
package unnamed;

final class CountdownTickSubscriber extends EventListener<TickEvent> {
    @Override
    public final Class<TickEvent> getEventType() {
        return TickEvent.class;
    }

    CountdownTickSubscriber(final CountdownView countdownView) {
        super();
        this.countdownView = countdownView;
    }

    @Override
    public final void onEvent(final Event event) {
        if (!countdownView.finished.get()) {
            if (countdownView.controller != null) {
                // Integer division drops partial seconds: with 10 seconds and 3500 ms elapsed,
                // time is 10 - 3 = 7. Once finished is set, later ticks change nothing.
                final int time = countdownView.seconds - (countdownView.controller.getElapsedMillis() / 1000);

                if (time > 0) {
                    countdownView.label.setText(countdownView.prefix + " " + time);
                } else {
                    countdownView.label.setText(countdownView.doneText);
                    countdownView.finished.set(true);
                }
            }
        }
    }

    final CountdownView countdownView;
}
