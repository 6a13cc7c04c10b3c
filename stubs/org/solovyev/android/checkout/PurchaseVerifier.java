// Stand-in for the Checkout billing library: checks purchases before they are reported.
package org.solovyev.android.checkout;

import java.util.List;

public interface PurchaseVerifier {
    void verify(List<Purchase> purchases, RequestListener<List<Purchase>> listener);
}
