/*
 * A record converts to a DataBundle and back with fixed keys: the id at 0, name and address at 1
 * and 2, six flags at 3 to 8 and updatedAt at 9. The flags and the time are atomics, so several
 * threads can read and set them without a lock. loaded is not part of the bundle; it is set by the
 * caller of the bundle constructor and by DeviceRegistry.add.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

/**
 * A device's saved configuration: its id, name, address, pairing and the per-device toggles.
 */
public final class DeviceRecord {
    private static final String TAG = "dld";

    public KeyBytes key;
    public String name;
    public String address;
    public final AtomicBoolean loaded = new AtomicBoolean();
    public final AtomicBoolean pinned = new AtomicBoolean();
    public final AtomicBoolean hidden = new AtomicBoolean();
    public final AtomicBoolean starred = new AtomicBoolean();
    public final AtomicBoolean verified = new AtomicBoolean();
    public final AtomicBoolean notifyEnabled = new AtomicBoolean();
    public final AtomicBoolean enabled = new AtomicBoolean();
    public final AtomicLong updatedAt = new AtomicLong();

    /**
     * Makes a record with no key and every flag false; DeviceRegistry uses it for a blank,
     * unpaired record.
     */
    DeviceRecord(String name, String address) {
        this.name = name;
        this.address = address;
    }

    public DeviceRecord(DataBundle proto, boolean loaded) {
        key = KeyBytes.ofStore(proto.getBundle(0));
        name = proto.getString(1);
        address = proto.getString(2);
        pinned.set(proto.getBoolean(3));
        hidden.set(proto.getBoolean(4));
        starred.set(proto.getBoolean(5));
        verified.set(proto.getBoolean(6));
        notifyEnabled.set(proto.getBoolean(7));
        // Missing flags read as false and a missing time as 0, so a bundle that lacks some keys
        // still loads.
        enabled.set(proto.getBoolean(8));
        updatedAt.set(proto.getLong(9));
        this.loaded.set(loaded);
    }

    public final DataBundle toProto() {
        DataBundle proto = new DataBundle();
        // A null key is left out of the bundle, because put removes null values.
        proto.put(0, key == null ? null : key.toStore());
        proto.put(1, name);
        proto.put(2, address);
        proto.put(3, pinned.get());
        proto.put(4, hidden.get());
        proto.put(5, starred.get());
        proto.put(6, verified.get());
        proto.put(7, notifyEnabled.get());
        proto.put(8, enabled.get());
        proto.put(9, updatedAt.get());
        return proto;
    }

    public final int getIconResId() {
        return R.drawable.ic_device;
    }
}
