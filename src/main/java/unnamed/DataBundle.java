/*
 * Maps int keys to boxed values, kept in ascending key order. The typed put methods store values,
 * the getters cast them back, and toBytes hands the whole bundle to MessageCodec.encode.
 */
package unnamed;

import java.util.Map;
import java.util.TreeMap;

/**
 * A message of values under int keys; MessageCodec reads and writes its bytes.
 */
public final class DataBundle {
    /**
     * A TreeMap iterates its keys in ascending order. fields names this same map, not a copy.
     */
    public final Map<Integer, Object> map = new TreeMap<>();
    public final Map<Integer, Object> fields = map;

    public final void put(int key, Object value) {
        // A null value removes the key, so an absent field and a null one read the same.
        if (value == null) {
            map.remove(key);
        } else {
            map.put(key, value);
        }
    }

    public final void put(int key, boolean value) {
        map.put(key, value);
    }

    public final void put(int key, int value) {
        map.put(key, value);
    }

    public final void put(int key, long value) {
        map.put(key, value);
    }

    public final void putBoolean(int key, boolean value) {
        put(key, value);
    }

    public final void putInt(int key, int value) {
        put(key, value);
    }

    public final void putLong(int key, long value) {
        put(key, value);
    }

    public final void putString(int key, String value) {
        put(key, value);
    }

    public final void putBytes(int key, byte[] value) {
        put(key, value);
    }

    public final void putList(int key, ProtoArray value) {
        put(key, value);
    }

    public final void putValue(int key, ProtoArray value) {
        put(key, value);
    }

    public final boolean getBoolean(int key) {
        return getBoolean(key, false);
    }

    public final boolean getBoolean(int key, boolean def) {
        Object v = map.get(key);
        // A missing key gives def. A stored value of another type throws ClassCastException.
        return v != null ? (Boolean) v : def;
    }

    public final int getInt(int key) {
        return getInt(key, 0);
    }

    public final int getInt(int key, int def) {
        Object v = map.get(key);
        // Any Number is accepted, so a stored long is narrowed: 4294967297L reads as 1.
        return v != null ? ((Number) v).intValue() : def;
    }

    public final long getLong(int key) {
        Object v = map.get(key);
        // A missing key reads as 0.
        return v != null ? ((Number) v).longValue() : 0;
    }

    public final String getString(int key) {
        // This getter and the ones below return null for a missing key rather than a default.
        return (String) map.get(key);
    }

    public final byte[] getBytes(int key) {
        return (byte[]) map.get(key);
    }

    public final DataBundle getBundle(int key) {
        return (DataBundle) map.get(key);
    }

    /**
     * An absent list reads as an empty one.
     */
    public final ProtoArray getArray(int key) {
        Object v = map.get(key);
        // The empty ProtoArray is new each time and is not stored, so adding to it leaves the
        // bundle unchanged.
        return v != null ? (ProtoArray) v : new ProtoArray();
    }

    public final ProtoArray getValue(int key) {
        return (ProtoArray) map.get(key);
    }

    public final byte[] toBytes() {
        return MessageCodec.encode(this);
    }
}
