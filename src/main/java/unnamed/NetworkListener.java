package unnamed;

import com.calbeno.filecom.ServiceControl;

/**
 * Keeps the Wi-Fi state of the service up to date, as ServiceControl.onCreate sets it first.
 */
public final class NetworkListener implements NetworkStateReceiver.NetworkListener {
    public NetworkListener(ServiceControl control) {
    }

    @Override
    public final void onNetworkConnected(boolean isHotspot) {
        VersionState.setMode(isHotspot);
        EventDispatcher.post(EventType.WiFiConnected);
    }

    @Override
    public final void onNoNetwork() {
        VersionState.reset();
        EventDispatcher.post(EventType.WiFiDisconnected);
    }
}
