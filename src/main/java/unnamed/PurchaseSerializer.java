/*
 * Builds the request body for the verification servers from the pending purchases, with one bundle
 * per tier inside a list.
 */
package unnamed;

import java.util.HashMap;

public final class PurchaseSerializer {
    private final HashMap<LicenseTier, PurchaseRecord> purchasesByTier;

    PurchaseSerializer(HashMap<LicenseTier, PurchaseRecord> purchases) {
        purchasesByTier = purchases;
    }

    public final DataBundle toProto() {
        ProtoArray array = new ProtoArray();
        PurchaseRecord r;

        for (PurchaseRecord p : purchasesByTier.values()) {
            r = p;

            DataBundle o = new DataBundle();

            // Field indices are 1-based constants shifted to 0-based slots; the state is stored
            // minus one, so a state of 1 is sent as 0.
            o.putString((PurchaseRecord.PurchaseFieldIndex.SKU) - 1, r.purchase.sku);
            o.putString((PurchaseRecord.PurchaseFieldIndex.ORDER_ID) - 1, r.purchase.orderId);
            o.putString((PurchaseRecord.PurchaseFieldIndex.PACKAGE_NAME) - 1, r.purchase.packageName);
            o.putLong((PurchaseRecord.PurchaseFieldIndex.TIME) - 1, r.purchase.time);
            o.putInt((PurchaseRecord.PurchaseFieldIndex.STATE) - 1, r.state - 1);
            o.putString((PurchaseRecord.PurchaseFieldIndex.PAYLOAD) - 1, r.purchase.payload);
            o.putString((PurchaseRecord.PurchaseFieldIndex.TOKEN) - 1, r.purchase.token);
            o.putBoolean((PurchaseRecord.PurchaseFieldIndex.AUTO_RENEWING) - 1, r.purchase.autoRenewing);
            o.putBytes((PurchaseRecord.PurchaseFieldIndex.SIGNED_DATA) - 1, r.signedData);
            o.putBytes((PurchaseRecord.PurchaseFieldIndex.SIGNATURE) - 1, r.signature);

            array.add(o);
        }

        DataBundle proto = new DataBundle();

        // Envelope: slot 0 holds the fixed value 17, slot 1 the message type TYPE_PURCHASES - 1,
        // which is 0, and slot 2 the purchase list.
        proto.putInt(0, 17);
        proto.putList(2, array);
        proto.putInt(1, ResultCodeMap.TYPE_PURCHASES - 1);

        return proto;
    }
}
