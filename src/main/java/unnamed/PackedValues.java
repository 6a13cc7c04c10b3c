/*
 * Builds strings from a ProtoArray decoded by MessageCodec: getBase joins the string at index 0
 * with the long at index 1. The other getters append "~" or "/" and the long at index 2, 3 or 4,
 * and getNumber returns index 5.
 */
package unnamed;

public final class PackedValues {
    private static final ProtoArray strings = MessageCodec.create(new byte[] {});

    public static String getBase() {
        return strings.getString(0) + strings.getLong(1);
    }

    public static String getTildeJoined() {
        return getBase()
            + "~"
            + strings.getLong(2);
    }

    public static String getFirstSubPath() {
        return getBase()
            + "/"
            + strings.getLong(3);
    }

    public static String getSecondSubPath() {
        return getBase()
            + "/"
            + strings.getLong(4);
    }

    public static long getNumber() {
        return strings.getLong(5);
    }
}
