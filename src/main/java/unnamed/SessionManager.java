package unnamed;

import android.content.res.Configuration;
import android.os.Build;

/**
 * Holder of this device's own session, whose id is kept in the app's store.
 */
public final class SessionManager {
    private static final String TAG = "dln";
    private static final String FILE = "device";
    private static Session session;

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

    public static String getDeviceModel() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static boolean isCompactMode() {
        int size = AppHelper.getContext().getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size < Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
