/*
 * Holds a version string taken from the device's Wi-Fi IPv4 address. The string is split into a
 * prefix up to the last dot and a trailing number, and flags record whether online or offline mode
 * was set. setMode fills these, buildVersion joins the prefix with another number, and reset
 * clears everything.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

public final class VersionState {
    private static AtomicReference<String> version = new AtomicReference<>(null);
    private static AtomicReference<String> versionPrefix = new AtomicReference<>(null);
    private static AtomicInteger versionNumber = new AtomicInteger(0);

    private static boolean checkedOnline = false;
    private static boolean checkedOffline = false;

    public static String buildVersion(int num) {
        // Null until an online setMode has found an address, and also when num is not positive.
        if (versionPrefix.get() == null || num <= 0) {
            return null;
        }
        return versionPrefix.get() + num;
    }

    public static String getVersion() {
        return version.get();
    }

    public static int getVersionNumber() {
        return versionNumber.get();
    }

    public static boolean isOnline() {
        return checkedOnline;
    }

    public static boolean isOffline() {
        return checkedOffline;
    }

    public static void setMode(boolean isOffline) {
        if (isOffline) {
            checkedOffline = true;
            NetworkHelper.getWifiIpAddress();
            return;
        }
        checkedOnline = true;
        String tmp = NetworkHelper.getWifiIpAddress();
        version.set(tmp);
        if (tmp == null) {
            return;
        }
        versionPrefix.set(tmp.substring(0, tmp.lastIndexOf(".") + 1));
        versionNumber.set(Integer.parseInt(tmp.substring(tmp.lastIndexOf(".") + 1)));
    }

    public static void reset() {
        checkedOnline = false;
        checkedOffline = false;
        version.set(null);
        versionPrefix.set(null);
        versionNumber.set(0);
    }
}
