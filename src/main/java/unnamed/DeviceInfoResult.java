/*
 * Carries one status. On the wire it is a bundle with status minus one at key 0, and the bundle
 * constructor reads it back by indexing the values array.
 */
package unnamed;

/** The outcome of a create or rename, local or sent back by a remote device. */
public final class DeviceInfoResult {
    public int status;

    public DeviceInfoResult() {
    }

    public DeviceInfoResult(DataBundle bundle) {
        // A wire value of 0 gives values()[0], which is SUCCESS (1). An out-of-range value throws
        // ArrayIndexOutOfBoundsException.
        status = DeviceInfoStatus.values()[bundle.getInt(0)];
    }

    public final DataBundle toProto() {
        DataBundle bundle = new DataBundle();
        bundle.put(0, status - 1);
        return bundle;
    }

    /**
     * OK and FAILED are aliases, so values() holds seven distinct statuses.
     */
    public static final class DeviceInfoStatus {
        public static final int SUCCESS = 1;
        public static final int ACCESS_DENIED = 2;
        public static final int ALREADY_EXISTS = 3;
        public static final int OPERATION_FAILED = 4;
        public static final int ERROR = 5;
        public static final int INVALID_NAME = 6;
        public static final int NOT_FOUND = 7;
        public static final int OK = SUCCESS;
        public static final int FAILED = OPERATION_FAILED;

        private static final int[] VALUES = {SUCCESS, ACCESS_DENIED, ALREADY_EXISTS, OPERATION_FAILED, ERROR, INVALID_NAME, NOT_FOUND};

        private DeviceInfoStatus() {}

        public static int[] values() {
            return VALUES.clone();
        }
    }
}
