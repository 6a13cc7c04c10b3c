package unnamed;

import com.calbeno.filecom.MainActivity;

/**
 * Waits once for ServiceStarted, then shows the main screen.
 */
public final class ServiceStartedListener extends AppEventListener {
    public ServiceStartedListener(MainActivity activity) {
    }

    @Override
    public final void onEvent(EventType type, Object payload) {
        unsubscribeAll();
        MainActivity.showMainScreen();
    }
}
