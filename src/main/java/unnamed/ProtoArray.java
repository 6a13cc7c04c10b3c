/*
 * Holds values in order as index-numbered fields. Each getter reads through at, so an index past
 * the end gives 0 for getInt and getLong and null for the other getters. toBytes hands the whole
 * list to MessageCodec.encode.
 */
package unnamed;

import java.util.ArrayList;

/**
 * A list of values (ints, longs, strings, bytes, bundles) in the DataBundle format.
 * An index past the end reads as nothing.
 */
public final class ProtoArray {
    public final ArrayList<Object> items = new ArrayList<>();
    /**
     * entries is the same list object as items, not a copy, so an add through either one shows in
     * both.
     */
    public final ArrayList<Object> entries = items;

    public final void add(int value) {
        items.add(value);
    }

    public final void add(String value) {
        items.add(value);
    }

    public final void add(DataBundle value) {
        items.add(value);
    }

    private Object at(int index) {
        return index < items.size() ? items.get(index) : null;
    }

    public final int getInt(int index) {
        Object v = at(index);
        // Any stored Number is accepted; a long read here keeps only its low 32 bits, by Java's
        // narrowing.
        return v != null ? ((Number) v).intValue() : 0;
    }

    public final long getLong(int index) {
        Object v = at(index);
        return v != null ? ((Number) v).longValue() : 0;
    }

    public final String getString(int index) {
        return (String) at(index);
    }

    public final byte[] getBytes(int index) {
        return (byte[]) at(index);
    }

    public final DataBundle getBundle(int index) {
        return (DataBundle) at(index);
    }

    public final byte[] toBytes() {
        return MessageCodec.encode(this);
    }
}
