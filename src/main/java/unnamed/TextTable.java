/*
 * Reads two strings, slots 0 and 5, from a ProtoArray decoded once at class load.
 */
package unnamed;

public final class TextTable {
    private static final ProtoArray strings = MessageCodec.create(new byte[] {});

    public static String getText0() {
        return strings.getString(0);
    }

    public static String getText5() {
        return strings.getString(5);
    }
}
