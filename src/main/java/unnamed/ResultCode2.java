/*
 * Seven result codes, 1 to 7. The second group of names are aliases of the first five: OK is
 * SUCCESS (1), NO_SPACE is UNKNOWN (6).
 */
package unnamed;

/** Enum-like int constants, 1-based in wire order; on the wire a value is written minus one. */
public final class ResultCode2 {
    public static final int SUCCESS = 1;
    public static final int RETRY = 2;
    public static final int SKIP = 3;
    public static final int PAUSE = 4;
    public static final int STOP = 5;
    public static final int UNKNOWN = 6;
    public static final int CANCEL = 7;
    /**
     * An alias is the same int as its target, so one switch cannot have both as case labels.
     */
    public static final int OK = SUCCESS;
    public static final int NO_VOLUME = RETRY;
    public static final int ACCESS_DENIED = SKIP;
    public static final int NOT_A_DIRECTORY = PAUSE;
    public static final int NO_FILES = STOP;
    public static final int NO_SPACE = UNKNOWN;

    /**
     * Only the seven base codes are listed, so values and all each return a fresh seven-entry
     * array with no alias repeated.
     */
    private static final int[] VALUES = {SUCCESS, RETRY, SKIP, PAUSE, STOP, UNKNOWN, CANCEL};

    private ResultCode2() {}

    public static int[] values() {
        return VALUES.clone();
    }

    public static int[] all() {
        return values();
    }
}
