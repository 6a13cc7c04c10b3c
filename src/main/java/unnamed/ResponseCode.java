/*
 * Response codes 1 to 3, with a lookup from a 0-based index.
 */
package unnamed;

public final class ResponseCode {
    public static final int RESPONSE_NONE = 1;
    public static final int RESPONSE_PENDING = 2;
    public static final int RESPONSE_VALID = 3;

    private static final int[] VALUES = { ResponseCode.RESPONSE_NONE, ResponseCode.RESPONSE_PENDING,
            ResponseCode.RESPONSE_VALID };

    /**
     * Maps index 0, 1 and 2 to NONE, PENDING and VALID; any other index throws
     * ArrayIndexOutOfBoundsException.
     */
    public static int valueAt(int index) {
        return VALUES.clone()[index];
    }

    protected ResponseCode() {
    }
}
