package unnamed;

/** Enum-like int constants, 1-based in wire order; on the wire a value is written minus one. */
public final class TaskKind {
    public static final int COPY = 1;
    public static final int MOVE = 2;
    public static final int DELETE = 3;
    public static final int DOWNLOAD = 4;
    public static final int UPLOAD = 5;
    public static final int SEND = 6;
    public static final int RECEIVE = 7;
    public static final int COMPRESS = 8;
    public static final int FIRST = COPY;
    public static final int FOURTH = DOWNLOAD;

    private static final int[] VALUES = {COPY, MOVE, DELETE, DOWNLOAD, UPLOAD, SEND, RECEIVE, COMPRESS};

    private TaskKind() {}

    public static int[] values() {
        return VALUES.clone();
    }
}
