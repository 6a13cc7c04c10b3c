/*
 * Forwards each statistics event to the service's foreground notification by redrawing its views
 * and showing it again.
 */
package unnamed;

import com.calbeno.filecom.ServiceControl;

/**
 * Puts each new statistics snapshot into the service's notification.
 */
public final class StatisticListener extends AppEventListener {
    final ServiceControl control;

    public StatisticListener(ServiceControl control) {
        this.control = control;
    }

    @Override
    public final void onEvent(EventType type, Object payload) {
        // The payload is cast to Statistics, so this listener must only receive events that carry
        // one.
        ForegroundNotifier notifier = ServiceControl.foregroundNotifierOf(control);
        notifier.updateViews((Statistics) payload);
        notifier.show();
    }
}
