/*
 * Reads a stored server answer: field 0 is the order ID, and fields 1 to 3 are indices turned into
 * state, tier and response code.
 */
package unnamed;

public class ParsedPurchase {
    private static final String TAG = "dbn";

    final String orderId;

    final int state;

    private final LicenseTier tier;

    final int response;

    ParsedPurchase(DataBundle proto) {
        orderId = proto.getString(0);
        state = OrderState.fromIndex(proto.getInt(1));
        tier = LicenseTier.fromOrdinal(proto.getInt(2));
        response = ResponseCode.valueAt(proto.getInt(3));
    }
}
