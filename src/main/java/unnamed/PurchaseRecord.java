package unnamed;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import org.solovyev.android.checkout.Purchase;

/**
 * A store purchase in the form the licence check and the licence server take: its state as an
 * OrderState value, its licence tier (null when the SKU is not a licence), and the signed data and
 * signature as bytes (an empty signature when it doesn't decode).
 */
final class PurchaseRecord {
    final Purchase purchase;
    final int state;
    final LicenseTier tier;
    final byte[] signedData;
    final byte[] signature;

    PurchaseRecord(Purchase purchase) {
        this.purchase = purchase;
        state = OrderState.fromIndex(purchase.state.ordinal());
        tier = purchase.sku.equals(PackedBytes.getText()) ? LicenseTier.PRO : null;
        signedData = purchase.data.getBytes(StandardCharsets.UTF_8);

        byte[] decoded;
        try {
            decoded = Base64.decode(purchase.signature, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            decoded = new byte[0];
        }
        signature = decoded;
    }

    /** Field numbers of a purchase in the licence server's message, 1-based. */
    static final class PurchaseFieldIndex {
        static final int SKU = 1;
        static final int ORDER_ID = 2;
        static final int PACKAGE_NAME = 3;
        static final int TIME = 4;
        static final int STATE = 5;
        static final int PAYLOAD = 6;
        static final int TOKEN = 7;
        static final int AUTO_RENEWING = 8;
        static final int SIGNED_DATA = 9;
        static final int SIGNATURE = 10;
    }
}
