/*
 * Tracks two states from connectivity and hotspot broadcasts: whether the device has a network
 * connection, reported through EventDispatcher, and whether Wi-Fi or a hotspot is up, reported to
 * the optional listener. Both states start as UNKNOWN and are updated on each broadcast. Events
 * fire only on transitions, so repeated broadcasts carrying the same state report nothing.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

/** Позволяет контролировать смену конфигурации сети */
public class NetworkStateReceiver extends BroadcastReceiver {
    private static final String EMPTY = "";

    public Context context;
    public NetworkListener listener;

    private int networkKind = ConnectionState.UNKNOWN;

    private int internetState = ConnectionState.UNKNOWN;// отслеживание состояния интернет-подключения

    /** Создает фильтр событий приемника */
    public static IntentFilter createIntentFilter() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // The hotspot action is given as a literal string; it makes switching a hotspot on or off
        // run the Wi-Fi checks in onReceive.
        intentFilter.addAction("android.net.wifi.WIFI_AP_STATE_CHANGED");
        return intentFilter;
    }

    /**
    * Отслеживает подключение к интернету и сообщает слушателю
    * о подключении к Wi-Fi, включении точки доступа или потере сети
    */
    @Override
    public void onReceive(Context ctx, Intent intent) {
        // The connection check runs only for connectivity broadcasts; hotspot broadcasts skip it
        // but still reach the Wi-Fi check below.
        if (ConnectivityManager.CONNECTIVITY_ACTION.equalsIgnoreCase(intent.getAction())) {
            if (NetworkUtils.isNetworkConnected(ctx)) {
                // From UNKNOWN or DISCONNECTED, the first connected broadcast posts
                // InternetConnected once.
                if (internetState != ConnectionState.CONNECTED) {
                    EventDispatcher.post(EventType.InternetConnected);
                }
                internetState = ConnectionState.CONNECTED;
            } else {
                // Disconnection is posted only after a recorded connection, so a device that
                // starts offline posts nothing on its first broadcast.
                if (internetState == ConnectionState.CONNECTED) {
                    EventDispatcher.post(EventType.InternetDisconnected);
                }
                internetState = ConnectionState.DISCONNECTED;
            }
        }
        // Wi-Fi is checked before the hotspot, and both set the same CONNECTED value. Moving
        // straight from Wi-Fi to a hotspot therefore calls the listener only once, with the
        // isHotspot value of the first transition.
        if (NetworkHelper.isWifiConnected(ctx)) {
            if (networkKind == ConnectionState.CONNECTED) return;
            networkKind = ConnectionState.CONNECTED;
            // The state is updated even when no listener is set, so a listener attached later
            // hears only the next change.
            if (listener != null) {
                listener.onNetworkConnected(false);
            }
        } else if (NetworkHelper.isWifiApEnabled(ctx)) {
            if (networkKind == ConnectionState.CONNECTED) return;
            networkKind = ConnectionState.CONNECTED;
            if (listener != null) listener.onNetworkConnected(true);
        } else {
            if (networkKind == ConnectionState.DISCONNECTED) return;
            networkKind = ConnectionState.DISCONNECTED;
            if (listener != null) listener.onNoNetwork();
        }
    }

    /** Интерфейс событий, возникающих при изменении сетевого подключения */
    public interface NetworkListener {
        void onNetworkConnected(boolean isHotspot);
        void onNoNetwork();
    }

    /**
     * Возможные состояния сетевого подключения
     */
    static final class ConnectionState {
        public static final int UNKNOWN = 1;
        public static final int CONNECTED = 2;
        public static final int DISCONNECTED = 3;

        @SuppressWarnings("unused")
        private static final int[] VALUES = new int[] {
                UNKNOWN,
                CONNECTED,
                DISCONNECTED
        };

        protected ConnectionState() { }
    }
}
