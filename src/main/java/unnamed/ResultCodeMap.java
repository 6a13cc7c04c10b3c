/*
 * Holds the 1-based message type constant used by PurchaseSerializer.
 */
package unnamed;

final class ResultCodeMap {
    public static final int TYPE_PURCHASES = 1;

    private static final int[] MAPPING = {TYPE_PURCHASES};

    protected ResultCodeMap() {
    }
}
