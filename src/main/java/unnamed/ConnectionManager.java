package unnamed;

/**
 * Whether this device has a primary link open, or opening, to an address.
 */
public final class ConnectionManager {
    public static boolean isConnected(String address) {
        Session session = DeviceManager.find(address);
        return session != null && session.isPrimaryActive();
    }
}
