/*
 * Receives the outcome of one purchase flow and turns it into BillingManager.status, LicenseState
 * changes, a call to the caller's listener, and PurchaseUpdated or LicenseChanged events.
 */
package unnamed;

import org.solovyev.android.checkout.EmptyRequestListener;
import org.solovyev.android.checkout.Purchase;

final class PurchaseRequestListener extends EmptyRequestListener {
    final BillingManager.ResultListener listener;
    /**
     * Captured when the flow is created, so the result is compared against the flag as it was
     * then, not as it may be now.
     */
    final boolean initiallyLicensed = LicenseState.isLicensed();
    boolean licensed = initiallyLicensed;

    PurchaseRequestListener(BillingManager.ResultListener l) {
        this.listener = l;
    }

    @Override
    public final void onSuccess(Object p) {
        Purchase purchase = (Purchase) p;
        boolean licenseChanged = false;
        BillingResult oldStatus = BillingManager.status;

        // If the verifier still needs a recheck, the purchase reports ERROR_CHECK_PURCHASE and the
        // license is left alone.
        if (LicenseVerifier.recheckNeeded) {
            BillingManager.status = BillingResult.ERROR_CHECK_PURCHASE;
        } else {
            BillingManager.status = BillingResult.SUCCESS;

            PurchaseRecord r = new PurchaseRecord(purchase);

            // Only the licensed SKU changes the flag; another product leaves it as it was.
            if (PackedBytes.getText().equals(r.purchase.sku)) {
                this.licensed = r.state == OrderState.PURCHASED;
            }
            if (initiallyLicensed != this.licensed) {
                LicenseState.setLicensed(this.licensed);
                licenseChanged = true;
            }
        }

        if (this.listener != null) {
            this.listener.result(BillingManager.status);
        }
        if (licenseChanged) {
            EventDispatcher.post(EventType.LicenseChanged);
        }

        // See if we should notify UI
        if (oldStatus != BillingManager.status) {
            EventDispatcher.postWithPayload(EventType.PurchaseUpdated, BillingManager.status);
        }
    }

    @Override
    public final void onError(int response, Exception e) {
        BillingResult oldStatus = BillingManager.status;

        BillingManager.status = BillingResult.fromCode(response);
        // An already owned item triggers an inventory reload, and the listener gets the verifier's
        // result from that load instead.
        if (BillingManager.status == BillingResult.BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED) {
            BillingManager.loadInventory(this.listener);
            return;
        }

        // A failed verification takes precedence over the billing code; for example, a user cancel
        // (1) after ERROR_CONNECT_TO_SERVER reports ERROR_CONNECT_TO_SERVER.
        if (LicenseVerifier.lastResult != BillingResult.SUCCESS) {
            BillingManager.status = LicenseVerifier.lastResult;
        }

        if (this.listener != null) {
            this.listener.result(BillingManager.status);
        }

        if (oldStatus != BillingManager.status) {
            EventDispatcher.postWithPayload(EventType.PurchaseUpdated, BillingManager.status);
        }
    }
}
