/*
 * Four request codes, 1 to 4 in declared order; values returns a clone of VALUES, so callers
 * cannot change the shared array.
 */
package unnamed;

public final class RequestType {
    public static final int OPEN = 1;
    public static final int CLOSE = 2;
    public static final int SCAN = 3;
    public static final int SEEK = 4;

    private static final int[] VALUES = { RequestType.OPEN, RequestType.CLOSE, RequestType.SCAN,
            RequestType.SEEK };

    public static int[] values() {
        return VALUES.clone();
    }

    protected RequestType() {
    }
}
