package unnamed;

/**
 * The LocalScannerStatusChanged payload: what the scanner is doing, and its progress from 0 to 100.
 */
public final class ScannerStatus {
    public final int status;
    public final int progress;

    public ScannerStatus(int status, int progress) {
        this.status = status;
        this.progress = progress;
    }

    public static final class StatusCode {
        public static final int PROGRESS = 1;
        public static final int FOUND = 2;
        public static final int ERROR = 3;
        public static final int CONNECTED = 4;
    }
}
