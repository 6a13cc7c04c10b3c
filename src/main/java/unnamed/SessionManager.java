package unnamed;

import android.content.res.Configuration;
import android.os.Build;

import java.nio.charset.StandardCharsets;

/**
 * Holder of this device's own session, whose id is kept in the app's store.
 */
public final class SessionManager {
    private static final String TAG = "dln";
    private static final String FILE = "device";
    private static Session session;
    private static VendorList registry;

    public static synchronized Session getSession() {
        if (session == null) {
            DeviceRecord record = new DeviceRecord(getDeviceModel(), null);
            DataBundle saved = MessageCodec.decode(StorageUtil.readFile(FILE));
            record.key = KeyBytes.ofStore(saved);
            if (record.key == null) {
                record.key = new KeyBytes();
                StorageUtil.writeFile(FILE, record.key.toStore().toBytes());
            }
            record.enabled.set(true);
            record.loaded.set(true);
            session = new Session(record, true);
        }
        return session;
    }

    /**
     * This device's volumes, built from the mounted storages on first use.
     */
    public static synchronized VendorList getRegistry() {
        if (registry == null) {
            syncRegistry(true);
        }
        return registry;
    }

    /**
     * Rebuilds the registry from the mounted storage paths when rebuild is set. True when the
     * set of volume paths changed.
     */
    public static synchronized boolean syncRegistry(boolean rebuild) {
        if (!rebuild && registry != null) {
            return false;
        }
        VendorList list = new VendorList();
        for (String path : StorageUtils.getStoragePaths()) {
            list.add(new VendorEntry(volumeKey(path), path));
        }
        boolean changed = registry == null || !list.volumes.equals(registry.volumes);
        registry = list;
        return changed;
    }

    /**
     * A volume's id is the digest of its mount path, so it stays the same across rebuilds.
     */
    private static KeyBytes volumeKey(String path) {
        return KeyBytes.of(AesCrypto.digest2(path.getBytes(StandardCharsets.UTF_8)));
    }

    public static String getDeviceModel() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static boolean isCompactMode() {
        int size = AppHelper.getContext().getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size < Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
