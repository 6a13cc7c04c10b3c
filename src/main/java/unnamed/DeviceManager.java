package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The remote devices: the paired ones, the ones shown or linked now, and the ones the LAN scanner
 * found.
 */
public final class DeviceManager {
    private static final String TAG = "dlm";
    private static CopyOnWriteArrayList<Session> devices;
    private static final CopyOnWriteArrayList<Session> scanned = new CopyOnWriteArrayList<>();

    private static synchronized CopyOnWriteArrayList<Session> devices() {
        if (devices == null) {
            devices = new CopyOnWriteArrayList<>();
            for (DeviceRecord record : DeviceRegistry.all()) {
                if (record.enabled.get()) {
                    devices.add(new Session(record, false));
                }
            }
        }
        return devices;
    }

    public static ArrayList<Session> getVisibleDevices() {
        return new ArrayList<>(devices());
    }

    public static Collection<Session> getScannerDevices() {
        return scanned;
    }

    static Session find(String address) {
        for (Session session : devices()) {
            if (address.equals(session.config.address)) {
                return session;
            }
        }
        return null;
    }

    /**
     * A link the server accepted joins the device of its address as the secondary link. The other
     * side is told the link's status: OK when it is paired here, INFO when a code is asked for.
     */
    static void accept(Connection link, String address) {
        Session session = find(address);
        if (session == null) {
            session = new Session(address);
            show(session, true);
        }
        Peer peer = new Peer(session);
        peer.connection = link;
        link.connection = session;
        link.session = peer;
        Peer previous = session.pendingRequest.getAndSet(peer);
        if (previous != null) {
            previous.advance();
        }
        session.setSecondaryStatus(session.config.enabled.get() ? DeviceStatus.OK : DeviceStatus.INFO);
        peer.sendStatus((byte) session.secondaryStatus);
    }

    /**
     * Opens the primary link of each paired device that has none.
     */
    static void linkPaired() {
        for (Session session : devices()) {
            if (session.config.enabled.get()) {
                session.requestStateChange(false);
            }
        }
    }

    static void show(Session session, boolean shown) {
        if (shown) {
            devices().addIfAbsent(session);
        } else {
            devices().remove(session);
        }
        EventDispatcher.post(EventType.DeviceListUpdated);
    }

    /**
     * A found address is listed as the device the list has for it, or as a new one.
     */
    static void addScanned(String address) {
        Session session = find(address);
        scanned.add(session != null ? session : new Session(address));
        EventDispatcher.post(EventType.DeviceListUpdatedScanner);
    }

    public static void unregister(KeyBytes key) {
        for (Session session : devices()) {
            if (key.equals(session.getConfigKey())) {
                close(session);
                devices.remove(session);
            }
        }
        for (Session session : scanned) {
            if (key.equals(session.getConfigKey())) {
                scanned.remove(session);
            }
        }
        EventDispatcher.post(EventType.DeviceListUpdated);
        EventDispatcher.post(EventType.DeviceListUpdatedScanner);
    }

    private static void close(Session session) {
        session.stateMachine.advance();
        Peer peer = session.getPendingRequest();
        if (peer != null) {
            peer.advance();
        }
    }

    /**
     * Closes every link.
     */
    public static void refreshAll() {
        for (Session session : devices()) {
            close(session);
        }
    }

    /**
     * Saves the records and drops the devices that are neither paired nor linked.
     */
    public static void refreshDevices() {
        DeviceRegistry.save();
        for (Session session : devices()) {
            if (!session.config.enabled.get() && !session.isPrimaryActive() && !session.isSecondaryActive()) {
                devices.remove(session);
            }
        }
        EventDispatcher.post(EventType.DeviceListUpdated);
    }

    public static void clearAll() {
        refreshAll();
        DeviceRegistry.save();
        scanned.clear();
        devices = null;
        EventDispatcher.post(EventType.DeviceListUpdated);
    }
}
