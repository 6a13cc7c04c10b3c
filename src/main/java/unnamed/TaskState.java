/*
 * Numbers the states of a file task from 1 to 19, so they can be sent and compared as ints.
 */
package unnamed;

/** Enum-like int constants, 1-based in wire order; on the wire a value is written minus one. */
public final class TaskState {
    public static final int DEFAULT = 1;
    public static final int INITIAL = 2;
    public static final int IDLE = 3;
    public static final int SCANNED = 4;
    public static final int OPENING = 5;
    public static final int STREAMING = 6;
    public static final int UPLOADING = 7;
    public static final int CLOSING = 8;
    public static final int PENDING_RETRY = 9;
    public static final int FINISHED_FILE = 10;
    public static final int FINISHED = 11;
    public static final int RETRY = 12;
    public static final int SKIPPED = 13;
    public static final int STOPPED = 14;
    public static final int CANCELLED = 15;
    public static final int PAUSED = 16;
    public static final int ERROR = 17;
    public static final int NONE = 18;
    public static final int REWINDING = 19;

    /**
     * Kept in numeric order, so VALUES[i] equals i + 1. A wire value w maps back as VALUES[w]; for
     * example, wire 10 gives FINISHED, 11.
     */
    private static final int[] VALUES = {DEFAULT, INITIAL, IDLE, SCANNED, OPENING, STREAMING, UPLOADING, CLOSING, PENDING_RETRY, FINISHED_FILE, FINISHED, RETRY, SKIPPED, STOPPED, CANCELLED, PAUSED, ERROR, NONE, REWINDING};

    private TaskState() {}

    public static int[] values() {
        // Returns a copy, so a caller that changes the array cannot alter VALUES.
        return VALUES.clone();
    }

    /**
     * Gives the same result as values().
     */
    public static int[] all() {
        return values();
    }
}
