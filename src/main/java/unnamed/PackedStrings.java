/*
 * Returns strings from a ProtoArray decoded by MessageCodec, by fixed index; the getters read
 * indices 0, 2, 3 and 10, so the method names do not follow the positions.
 */
package unnamed;

public final class PackedStrings {
    private static final ProtoArray strings = MessageCodec.create(new byte[] {});

    public static String getFirstString() { return strings.getString(0); }

    public static String getSecondString() { return strings.getString(2); }

    public static String getThirdString() {
        return strings.getString(3);
    }

    public static String getFourthString() {
        return strings.getString(10);
    }
}
