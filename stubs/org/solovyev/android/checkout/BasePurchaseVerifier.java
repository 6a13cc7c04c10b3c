// Stand-in for the Checkout billing library: a verifier that does its check in doVerify.
package org.solovyev.android.checkout;

import java.util.List;

public abstract class BasePurchaseVerifier implements PurchaseVerifier {
    @Override
    public void verify(List<Purchase> purchases, RequestListener<List<Purchase>> listener) {
        doVerify(purchases, listener);
    }

    protected abstract void doVerify(List<Purchase> purchases, RequestListener<List<Purchase>> listener);
}
