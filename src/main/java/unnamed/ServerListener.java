package unnamed;

import com.calbeno.filecom.ServiceControl;

/**
 * Hears the server's links come and go and passes each on to the app's listeners, with its
 * SessionManager2.
 */
public final class ServerListener extends EventListener2 {
    public ServerListener(ServiceControl control) {
    }

    @Override
    public final void onEvent(EventType type, Object payload) {
        EventDispatcher.postWithPayload(type, payload);
    }
}
