/*
 * Keeps app settings in one static DataBundle that is loaded from and saved to the encrypted
 * SETTINGS file. load must run before any get, put or save, since those use store directly. save
 * writes the whole bundle encrypted. The string accessors always use key 3. Keys are stored as raw
 * bytes and read back only when they are 32 long.
 */
package unnamed;

public class SettingsHolder {
    private static final String TAG = "dmy";
    private static DataBundle store;

    public static void load() {
        if (store != null) {
            return;
        }
        // An empty bundle is set first, so a missing, undecryptable or undecodable file still
        // leaves a usable store.
        store = new DataBundle();
        try {
            byte[] data = AesCrypto.decrypt(StorageUtil.readFile(StorageKeys.SETTINGS));
            if (data == null) return;

            DataBundle b = MessageCodec.decode(data);
            if (b != null) {
                store = b;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static boolean isLoaded() {
        return store != null;
    }

    public static void unload() {
        store = null;
    }

    public static void save() {
        byte[] result = AesCrypto.encrypt(store.toBytes());
        // Nothing is written when encryption yields null.
        if (result == null) return;
        StorageUtil.writeFile(StorageKeys.SETTINGS, result);
    }

    public static void removeLegacyEntry() {
        store.map.remove(Integer.valueOf(9));
    }

    public static void putInt(final int key, int v) {
        store.putInt(key, v);
    }

    public static void putBoolean(final int key, boolean v) {
        store.putBoolean(key, v);
    }

    public static void putString(String s) {
        final int key = 3;
        store.putString(key, s);
    }

    public static void putKey(final int type, KeyBytes key) {
        store.putBytes(type, key.bytes);
    }

    public static void putValue(final int type, ProtoArray val) {
        store.putValue(type, val);
    }

    public static int getInt(final int type, int def) {
        return store.getInt(type, def);
    }

    public static boolean getBoolean(final int type, boolean def) {
        return store.getBoolean(type, def);
    }

    public static String getString(String def) {
        final int key = 3;
        return store.getString(key) != null ? store.getString(key) : def;
    }

    public static KeyBytes getKey(final int type) {
        byte[] v = store.getBytes(type);
        // Missing entries or wrong lengths give null rather than an exception from KeyBytes.
        if (v == null || v.length != 32) return null;
        return KeyBytes.of(v);
    }

    public static ProtoArray getValue(final int key) {
        return store.getValue(key);
    }
}
