// Stand-in for the Checkout billing library: the entry point that hands out inventories and billing requests.
package org.solovyev.android.checkout;

import android.app.Activity;

public class Checkout {
    final Billing billing;

    Checkout(Billing billing) {
        this.billing = billing;
    }

    public static Checkout forApplication(Billing billing) {
        return new Checkout(billing);
    }

    public static ActivityCheckout forActivity(Activity activity, Billing billing) {
        return new ActivityCheckout(activity, billing);
    }

    /** The stand-in store needs no connection. */
    public void start() {
    }

    public Inventory makeInventory() {
        return new Inventory(billing);
    }

    public void whenReady(Listener listener) {
        billing.post(() -> listener.onReady(new BillingRequests(billing)));
    }

    public interface Listener {
        void onReady(BillingRequests requests);
    }

    public static class EmptyListener implements Listener {
        @Override
        public void onReady(BillingRequests requests) {
        }
    }
}
