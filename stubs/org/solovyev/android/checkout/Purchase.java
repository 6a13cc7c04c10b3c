// Stand-in for the Checkout billing library: a purchase as the store reports it (Play's purchase JSON and signature).
package org.solovyev.android.checkout;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses Play's purchase JSON; only productId is required, other absent fields take defaults, and
 * a null signature becomes empty.
 */
public final class Purchase {
    public enum State {
        PURCHASED, CANCELLED, REFUNDED, EXPIRED
    }

    public final String sku;
    public final String orderId;
    public final String packageName;
    public final long time;
    public final State state;
    public final String payload;
    public final String token;
    public final boolean autoRenewing;
    public final String data;
    public final String signature;

    Purchase(String data, String signature) throws JSONException {
        JSONObject json = new JSONObject(data);
        sku = json.getString("productId");
        orderId = json.optString("orderId");
        packageName = json.optString("packageName");
        time = json.optLong("purchaseTime");
        state = State.values()[json.optInt("purchaseState")];
        payload = json.optString("developerPayload");
        token = json.optString("purchaseToken");
        autoRenewing = json.optBoolean("autoRenewing");
        this.data = data;
        this.signature = signature == null ? "" : signature;
    }
}
