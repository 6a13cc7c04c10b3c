/*
 * Once the activity checkout is ready, starts a one-shot purchase flow with request code 4965 for
 * the in-app product and reports the outcome through PurchaseRequestListener to the given
 * listener.
 */
package unnamed;

import org.solovyev.android.checkout.BillingRequests;
import org.solovyev.android.checkout.Checkout;
import org.solovyev.android.checkout.PurchaseFlow;

final class PurchaseReadyListener extends Checkout.EmptyListener {
    final BillingManager.ResultListener listener;

    PurchaseReadyListener(BillingManager.ResultListener l) {
        listener = l;
    }

    @Override
    public final void onReady(BillingRequests requests) {
        PurchaseFlow flow = BillingManager.activityCheckout.createOneShotPurchaseFlow(4965,
                new PurchaseRequestListener(listener));
        requests.purchase("inapp", PackedBytes.getText(), null, flow);
    }
}
