package unnamed;

/**
 * States of one side of a session's link. OVERDUE: no link; WARNING: connecting; INFO: a code is
 * asked for; PAUSED, CAUTION, DUE: busy; PENDING: a code is shown and waited for; SOON, CURRENT,
 * OK: connected. UNSUPPORTED: the other side speaks no protocol this app knows.
 */
public final class DeviceStatus {
    public static final int OVERDUE = 1;
    public static final int WARNING = 2;
    public static final int INFO = 3;
    public static final int PAUSED = 4;
    public static final int CAUTION = 5;
    public static final int DUE = 6;
    public static final int PENDING = 7;
    public static final int SOON = 8;
    public static final int CURRENT = 9;
    public static final int OK = 10;
    public static final int UNSUPPORTED = 11;
}
