/*
 * Order states 1 to 4, with fromIndex mapping a zero-based position to one of them.
 */
package unnamed;

public final class OrderState {
    public static final int PURCHASED = 1;
    public static final int CANCELLED = 2;
    public static final int REFUNDED = 3;
    public static final int EXPIRED = 4;

    private static final int[] VALUES = { OrderState.PURCHASED, OrderState.CANCELLED,
            OrderState.REFUNDED, OrderState.EXPIRED };

    public static int fromIndex(int index) {
        // Index 2 gives REFUNDED (3). An index outside 0 to 3 throws
        // ArrayIndexOutOfBoundsException.
        return VALUES.clone()[index];
    }

    protected OrderState() {
    }
}
