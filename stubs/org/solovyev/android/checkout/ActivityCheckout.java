// Stand-in for the Checkout billing library: the checkout of an activity, which runs purchase flows.
package org.solovyev.android.checkout;

import android.app.Activity;
import android.content.Intent;
import android.util.SparseArray;

public final class ActivityCheckout extends Checkout {
    final Activity activity;
    private final SparseArray<PurchaseFlow> flows = new SparseArray<>();

    ActivityCheckout(Activity activity, Billing billing) {
        super(billing);
        this.activity = activity;
    }

    /** The flow answers once, to the activity result with its request code. */
    public PurchaseFlow createOneShotPurchaseFlow(int requestCode, RequestListener<Purchase> listener) {
        PurchaseFlow flow = new PurchaseFlow(this, requestCode, listener);
        flows.put(requestCode, flow);
        return flow;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        PurchaseFlow flow = flows.get(requestCode);
        if (flow == null) return;
        flows.remove(requestCode);
        flow.onActivityResult(resultCode, data);
    }

    /** Drops the flows still waiting; their listeners hear nothing more. */
    public void destroyPurchaseFlow() {
        flows.clear();
    }
}
