// Stand-in for the Checkout billing library: one purchase, from the store's purchase screen to its result.
package org.solovyev.android.checkout;

import android.app.Activity;
import android.content.Intent;

import java.util.Collections;
import java.util.List;

/**
 * Starts the purchase screen under its request code; on RESULT_OK with purchase data it parses a
 * Purchase, adds it to the billing's list before verifying, and succeeds only if verification
 * returns it.
 */
public final class PurchaseFlow {
    public static final String EXTRA_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
    public static final String EXTRA_SIGNATURE = "INAPP_DATA_SIGNATURE";
    static final int USER_CANCELED = 1;
    static final int EXCEPTION = 10001;
    static final int WRONG_SIGNATURE = 10002;

    private final ActivityCheckout checkout;
    private final int requestCode;
    private final RequestListener<Purchase> listener;

    PurchaseFlow(ActivityCheckout checkout, int requestCode, RequestListener<Purchase> listener) {
        this.checkout = checkout;
        this.requestCode = requestCode;
        this.listener = listener;
    }

    void start(Intent purchaseScreen) {
        checkout.activity.startActivityForResult(purchaseScreen, requestCode);
    }

    /** A paid purchase comes back as RESULT_OK with the purchase data; anything else is unpaid. */
    void onActivityResult(int resultCode, Intent data) {
        String json = data == null ? null : data.getStringExtra(EXTRA_PURCHASE_DATA);
        if (resultCode != Activity.RESULT_OK || json == null) {
            listener.onError(USER_CANCELED, null);
            return;
        }

        final Purchase purchase;
        try {
            purchase = new Purchase(json, data.getStringExtra(EXTRA_SIGNATURE));
        } catch (Exception e) {
            listener.onError(EXCEPTION, e);
            return;
        }
        checkout.billing.purchases.add(purchase);
        checkout.billing.verify(Collections.singletonList(purchase), new RequestListener<List<Purchase>>() {
            @Override
            public void onSuccess(List<Purchase> verified) {
                if (verified.contains(purchase)) listener.onSuccess(purchase);
                else listener.onError(WRONG_SIGNATURE, null);
            }

            @Override
            public void onError(int response, Exception e) {
                listener.onError(response, e);
            }
        });
    }
}
