/*
 * Event receiver for one ActionPanel: buffer copy and clean events re-run the panel's refresh, and
 * each TimeTick counts down the update cooldown. When the count reaches zero, the update button is
 * re-enabled unless the panel is busy, and in an unfinished session only while the primary side is
 * resumed.
 */
package unnamed;

final class PanelEventHandler extends AppEventListener {
    final ActionPanel panel;

    PanelEventHandler(ActionPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onEvent(EventType event, Object data) {
        switch (event) {
            case UserItemsBufferCopied:
            case UserItemsBufferCleaned:
                panel.refresh();
                break;

            case TimeTick:
                // After an update press in an unfinished session the count is 5, so the button
                // returns on the fifth tick; at zero nothing more happens until the next press.
                if (panel.updateCountdown > 0) {
                    panel.updateCountdown--;
                    if (panel.updateCountdown == 0) {
                        if (panel.user.finished) {
                            panel.updateButton.setEnabled(!panel.busy);
                        } else {
                            panel.updateButton.setEnabled(!panel.busy && panel.user.isPrimaryResumed());
                        }
                    }
                }
                break;
        }
    }
}
