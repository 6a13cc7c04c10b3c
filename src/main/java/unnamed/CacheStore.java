package unnamed;

import java.util.HashMap;

/**
 * A session's access states per storage, keyed by storage id. It starts from the states kept for
 * this device.
 */
public class CacheStore {
    private static final String TAG = "dfy";
    public final KeyBytes key;
    public final HashMap<KeyBytes, ItemTypeResolver> cache = new HashMap<>();

    public CacheStore(KeyBytes key) {
        this.key = key;
        cache.putAll(TelemetryLogger.loadStates());
    }

    /**
     * Whether the client may see path on the storage; a storage with no state is open.
     */
    public final boolean contains(KeyBytes storageId, SafePath path) {
        ItemTypeResolver state = cache.get(storageId);
        return state == null || state.allows(path.normalized);
    }
}
