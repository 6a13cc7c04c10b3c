/*
 * Holds two tables built once by MessageCodec; the getters return entries 0 and 1 of the first, or
 * the second table whole.
 */
package unnamed;

public final class ByteTable {
    private static final ProtoArray bytes = MessageCodec.create(new byte[] {});
    private static final ProtoArray nested = MessageCodec.create(new byte[] {});

    public static byte[] getBytes0() {
        return bytes.getBytes(0);
    }

    public static byte[] getBytes1() {
        return bytes.getBytes(1);
    }

    public static ProtoArray getNestedTable() {
        return nested;
    }
}
