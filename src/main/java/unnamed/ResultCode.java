package unnamed;

/** Enum-like int constants, 1-based in wire order; on the wire a value is written minus one. */
public final class ResultCode {
    public static final int DEFAULT = 1;

    private static final int[] VALUES = {DEFAULT};

    private ResultCode() {}

    public static int[] values() {
        return VALUES.clone();
    }
}
