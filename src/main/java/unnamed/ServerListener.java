package unnamed;

import com.calbeno.filecom.ServiceControl;

/**
 * Hears the server's links come and go and passes each on to the app's listeners, with its
 * Connection. When the service has started and when Wi-Fi comes, it links the paired devices.
 */
public final class ServerListener extends AppEventListener {
    public ServerListener(ServiceControl control) {
        EventRegistry.subscribe(EventType.ServiceStarted, this);
        EventRegistry.subscribe(EventType.WiFiConnected, this);
    }

    @Override
    public final void onEvent(EventType type, Object payload) {
        if (type == EventType.ServiceStarted || type == EventType.WiFiConnected) {
            DeviceManager.linkPaired();
            return;
        }
        EventDispatcher.postWithPayload(type, payload);
    }
}
