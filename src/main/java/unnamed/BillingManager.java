/*
 * Static front for in-app billing. It lazily builds one shared Billing instance, an
 * application-wide Checkout with an Inventory, and a per-activity ActivityCheckout for purchase
 * flows. loadInventory fetches purchases, which pass through LicenseVerifier, then updates
 * LicenseState, the shared status and the PurchaseRecord list, posting PurchaseUpdated or
 * LicenseChanged when they change. A failed check arms LicenseRetryListener on TimeTick events,
 * which later calls loadInventory again. Every public entry point except reset and destroyFlow
 * does nothing while DebugMode is enabled.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.solovyev.android.checkout.ActivityCheckout;
import org.solovyev.android.checkout.Billing;
import org.solovyev.android.checkout.Checkout;
import org.solovyev.android.checkout.Inventory;
import org.solovyev.android.checkout.ProductTypes;
import org.solovyev.android.checkout.Purchase;
import org.solovyev.android.checkout.Sku;

public class BillingManager {
    private static final String TAG = "dbd";
    public static final StringBuilder log = new StringBuilder();
    /**
     * PurchaseRecords built from the last loaded inventory; cleared and refilled on every
     * inventory callback.
     */
    private static final CopyOnWriteArrayList<PurchaseRecord> listeners = new CopyOnWriteArrayList<>();
    private static final AppEventListener retryTimer = new LicenseRetryListener();
    /**
     * Remaining TimeTick events before LicenseRetryListener acts; set to 60 when a check fails and
     * counted down by that listener.
     */
    static final AtomicInteger retryCount = new AtomicInteger(0);

    private static Checkout checkout;

    static ActivityCheckout activityCheckout;

    private static Inventory inventory;
    private static Billing billing;
    /**
     * Last known billing outcome, written after each inventory load and by
     * PurchaseRequestListener; starts as SUCCESS.
     */
    static BillingResult status = BillingResult.SUCCESS;

    public interface ResultListener {
        void result(BillingResult res);
    }

    public static void connect() {
        if (DebugMode.isEnabled()) {
            return;
        }

        ensureBilling();
        checkout = Checkout.forApplication(billing);
        checkout.start();
        inventory = checkout.makeInventory();

        loadInventory(null);
    }

    /**
     * Must run before purchase or onActivityResult, which use the activity checkout created here;
     * the Billing object is shared with connect.
     */
    public static void connectForActivity(Activity context) {
        if (DebugMode.isEnabled()) {
            return;
        }

        ensureBilling();
        activityCheckout = Checkout.forActivity(context, billing);
        activityCheckout.start();
    }

    /**
     * Initializes the billing object if not initialized.
     */
    private static void ensureBilling() {
        if (billing != null) {
            return;
        }
        billing = new Billing(AppHelper.getContext(), new BillingConfig());
    }

    public static BillingResult getStatus() {
        return status;
    }

    public static void loadInventory(final ResultListener listener) {
        if (DebugMode.isEnabled()) {
            return;
        }

        LicenseVerifier.resetServerTime();
        // Drops a pending retry subscription so it does not fire on top of this load.
        retryTimer.unsubscribeAll();

        // connect itself starts a load without a listener; the cancel below drops it, so only this
        // request and its listener stay active.
        if (inventory == null) connect();
        inventory.cancel();

        final Inventory.Callback callback = products -> {
            Inventory.Product product = products.get(ProductTypes.IN_APP);
            product.getSkus().size();
            for (Sku u : product.getSkus()) {
            }
            List<Purchase> purchases = product.getPurchases();
            purchases.size();
            listeners.clear();

            boolean wasLicensed = LicenseState.isLicensed();
            boolean licensed = wasLicensed;
            boolean stateChanged = false;

            // If several purchases carry the licensed SKU, the last one decides; a match in any
            // state other than PURCHASED clears the license, and no match keeps the previous
            // value.
            for (Purchase p : purchases) {
                PurchaseRecord r = new PurchaseRecord(p);
                listeners.add(r);

                if (PackedBytes.getText().equals(r.purchase.sku)) {
                    licensed = r.state == OrderState.PURCHASED;
                }
            }
            if (wasLicensed != licensed) {
                LicenseState.setLicensed(licensed);
                stateChanged = true;
            }
            if (listener != null) {
                // The listener runs later on the main thread, not inside this callback.
                MainThread.post(() -> notifyResult(listener));
            }

            BillingResult oldStatus = status;
            // Taken from the verifier, which set lastResult while these purchases were loaded.
            status = LicenseVerifier.lastResult;
            if (oldStatus != status) {
                EventDispatcher.postWithPayload(EventType.PurchaseUpdated, status);
            }
            if (stateChanged) {
                EventDispatcher.post(EventType.LicenseChanged);
            }
            // Any non-success result arms the retry: after 60 TimeTick events LicenseRetryListener
            // reloads if the network is up.
            if (status != BillingResult.SUCCESS) {
                retryTimer.enabled = true;
                retryCount.set(60);
                EventRegistry.subscribe(EventType.TimeTick, retryTimer);
            }
        };

        final Inventory.Request request = Inventory.Request.create();
        request.loadAllPurchases();
        // Requests all purchases plus SKU details for the single in-app product the license check
        // compares against.
        request.loadSkus(ProductTypes.IN_APP, PackedBytes.getText());

        inventory.load(request, callback);
    }

    private static void notifyResult(final ResultListener listener) {
        listener.result(LicenseVerifier.lastResult);
    }

    /**
     * Request purchase
     */
    public static void purchase(final ResultListener listener) {
        if (DebugMode.isEnabled()) {
            return;
        }
        // Without connectForActivity there is no checkout to buy through, so the call returns
        // without notifying the listener.
        if (activityCheckout == null) {
            return;
        }

        // Outstanding billing requests are cancelled and the server time cleared before the flow
        // starts once the checkout is ready.
        billing.cancelAll();
        LicenseVerifier.resetServerTime();
        activityCheckout.whenReady(new PurchaseReadyListener(listener));
    }

    /**
     * Feed on activity result to Play Billing.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (DebugMode.isEnabled()) {
            return;
        }

        // activityCheckout must have been created by connectForActivity; if it is null this call
        // throws.
        activityCheckout.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Reset billing subsystem.
     */
    public static void reset() {
        checkout = null;
        inventory = null;
        // Disconnects and forgets the shared Billing, so the next connect or connectForActivity
        // builds a new one; the activity checkout is left to destroyFlow.
        if (billing != null) {
            billing.disconnect();
        }
        billing = null;
    }

    /**
     * Reset purchase flow for current activity.
     */
    public static void destroyFlow() {
        if (activityCheckout != null) {
            activityCheckout.destroyPurchaseFlow();
        }
        activityCheckout = null;
    }
}
