package unnamed;

/** Enum-like int constants, 1-based in wire order; on the wire a value is written minus one. */
public final class ControlStatus {
    public static final int PROGRESS = 1;
    public static final int DONE_ACK = 2;
    public static final int CANCEL = 3;
    public static final int RETRY = 4;
    public static final int ERROR = 5;
    public static final int SKIP = 6;
    public static final int START = 7;
    public static final int RESUME = 8;
    public static final int FINISH = 9;
    public static final int PAUSE = 10;
    public static final int STOP_REQUEST = 11;
    public static final int CANCELLED = CANCEL;
    public static final int NO_SPACE = RETRY;
    // A stop the server took: the client keeps the link only for a CANCEL reply to STOP_REQUEST.
    public static final int ABORTED = CANCEL;

    private static final int[] VALUES = {PROGRESS, DONE_ACK, CANCEL, RETRY, ERROR, SKIP, START, RESUME, FINISH, PAUSE, STOP_REQUEST};

    private ControlStatus() {}

    public static int[] values() {
        return VALUES.clone();
    }

    public static int[] all() {
        return values();
    }
}
