/*
 * Builds a table from each RequestType int constant, minus one, to a case number from 1 to 4.
 * Unassigned slots stay 0, and a missing field leaves just its own slot at 0.
 */
package unnamed;

/**
 * Switch index array for {@link RequestType}.
 */
public final class EventTypeMap {
    public static final int[] typeIndex;

    static {
        // Every constant must lie between 1 and the table length. Any other value throws an
        // uncaught ArrayIndexOutOfBoundsException, which stops the class from initializing.
        typeIndex = new int[RequestType.values().length];
        try {
            typeIndex[RequestType.OPEN - 1] = 1;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            typeIndex[RequestType.CLOSE - 1] = 2;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            typeIndex[RequestType.SCAN - 1] = 3;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            typeIndex[RequestType.SEEK - 1] = 4;
        } catch (NoSuchFieldError ignored) {
        }
    }
}
