// Stand-in for the Checkout billing library: requests to the store.
package org.solovyev.android.checkout;

import android.content.Intent;

public final class BillingRequests {
    private final Billing billing;

    BillingRequests(Billing billing) {
        this.billing = billing;
    }

    /** Opens the store's purchase screen; its result goes to the flow. */
    public void purchase(String product, String sku, String payload, PurchaseFlow flow) {
        Intent intent = new Intent(billing.context, PurchaseActivity.class)
                .putExtra("product", product)
                .putExtra("sku", sku)
                .putExtra("payload", payload);
        flow.start(intent);
    }
}
