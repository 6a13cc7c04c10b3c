/*
 * Billing outcomes with integer codes: negative values for local verification and server failures,
 * zero for success, small positive values for billing responses, and 10000 upward for library-side
 * errors.
 */
package unnamed;

public enum BillingResult {
    ERROR_UNKNOWN(-1),

    ERROR_CONNECT_TO_SERVER(-2),

    ERROR_CHECK_PURCHASE(-3),

    SUCCESS(0),

    BILLING_RESPONSE_RESULT_USER_CANCELED(1),

    BILLING_RESPONSE_RESULT_SERVICE_UNAVAILABLE(2),

    BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE(3),

    BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE(4),

    BILLING_RESPONSE_RESULT_DEVELOPER_ERROR(5),

    BILLING_RESPONSE_RESULT_ERROR(6),

    BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED(7),

    BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED(8),

    BILLING_ERROR_SERVICE_NOT_CONNECTED(10000),

    BILLING_ERROR_EXCEPTION(10001),

    BILLING_ERROR_WRONG_SIGNATURE(10002),

    BILLING_ERROR_NOT_GOOGLE_PLAY(10003);

    public final int code;

    BillingResult(int code) {
        this.code = code;
    }

    /**
     * Linear scan over all constants; for example 7 gives
     * BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED, while a code with no constant, such as 9, gives
     * ERROR_UNKNOWN.
     */
    static BillingResult fromCode(int code) {
        for (BillingResult value : BillingResult.values()) {
            if (value.code == code) {
                return value;
            }
        }
        return ERROR_UNKNOWN;
    }
}
