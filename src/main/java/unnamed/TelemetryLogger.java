/*
 * Loads and saves a map from storage key to access state in the store file "access", encrypted
 * with AesCrypto. The data is one bundle whose key 0 holds an array of entries. Each entry has the
 * storage key's bytes at 0 and the state's bundle at 1, so loadStates reads exactly what
 * saveStates writes.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps this device's access states per storage, encrypted like the settings.
 */
public class TelemetryLogger {
    private static final String TAG = "dmb";
    private static final String FILE = "access";

    public static HashMap<KeyBytes, ItemTypeResolver> loadStates() {
        HashMap<KeyBytes, ItemTypeResolver> states = new HashMap<>();
        // Any failure while reading returns what was decoded so far, possibly an empty map,
        // instead of throwing.
        try {
            byte[] data = AesCrypto.decrypt(StorageUtil.readFile(FILE));
            DataBundle bundle = data == null ? null : MessageCodec.decode(data);
            ProtoArray entries = bundle == null ? null : bundle.getValue(0);
            for (int i = 0; entries != null && i < entries.items.size(); i++) {
                DataBundle entry = entries.getBundle(i);
                states.put(KeyBytes.of(entry.getBytes(0)), new ItemTypeResolver(entry.getBundle(1)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return states;
    }

    public static boolean saveStates(HashMap<KeyBytes, ItemTypeResolver> states) {
        ProtoArray entries = new ProtoArray();
        for (Map.Entry<KeyBytes, ItemTypeResolver> state : states.entrySet()) {
            DataBundle entry = new DataBundle();
            entry.putBytes(0, state.getKey().bytes);
            entry.put(1, state.getValue().toBundle());
            entries.add(entry);
        }
        DataBundle bundle = new DataBundle();
        bundle.putValue(0, entries);
        byte[] data = AesCrypto.encrypt(bundle.toBytes());
        // When encryption gives null, the old file is left as it was and false is returned.
        if (data == null) {
            return false;
        }
        StorageUtil.writeFile(FILE, data);
        return true;
    }
}
