/*
 * Loads the records lazily from the devices file on the first call and keeps them in a static
 * list. all returns a copy, so callers can iterate while the registry changes. Every change
 * rewrites the whole file through save.
 */
package unnamed;

import java.util.ArrayList;

/**
 * The saved device records, kept in the app's store. add(record) pairs a device; add(key) puts
 * a blank, unpaired record in place of the one with that id.
 */
public final class DeviceRegistry {
    private static final String TAG = "dlg";
    private static final String FILE = "devices";
    private static ArrayList<DeviceRecord> records;

    static synchronized ArrayList<DeviceRecord> all() {
        if (records == null) {
            records = new ArrayList<>();
            ProtoArray saved = MessageCodec.create(StorageUtil.readFile(FILE));
            for (int i = 0; saved != null && i < saved.items.size(); i++) {
                records.add(new DeviceRecord(saved.getBundle(i), true));
            }
        }
        return new ArrayList<>(records);
    }

    public static synchronized void add(DeviceRecord record) {
        all();
        record.enabled.set(true);
        record.loaded.set(true);
        // DeviceRecord does not override equals, so only this same instance is removed; the record
        // then goes to the end of the list.
        records.remove(record);
        records.add(record);
        save();
    }

    public static synchronized void add(KeyBytes key) {
        all();
        for (int i = 0; i < records.size(); i++) {
            DeviceRecord record = records.get(i);
            if (key.equals(record.key)) {
                DeviceRecord blank = new DeviceRecord(record.name, record.address);
                blank.key = key;
                // The blank copy keeps the name, address and key but resets every flag, so the
                // device is no longer enabled.
                records.set(i, blank);
            }
        }
        save();
    }

    static synchronized void save() {
        // Ensures records is loaded and not null before the list is written.
        all();
        ProtoArray list = new ProtoArray();
        for (DeviceRecord record : records) {
            list.add(record.toProto());
        }
        StorageUtil.writeFile(FILE, list.toBytes());
    }
}
