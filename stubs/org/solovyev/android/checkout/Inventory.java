// Stand-in for the Checkout billing library: loads what the user owns from the store, verified.
package org.solovyev.android.checkout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Inventory {
    private final Billing billing;
    private Runnable pending;

    Inventory(Billing billing) {
        this.billing = billing;
    }

    public void cancel() {
        if (pending != null) billing.handler.removeCallbacks(pending);
        pending = null;
    }

    public void load(Request request, Callback callback) {
        cancel();
        pending = () -> {
            pending = null;
            // Owned purchases come from the list kept in this process's Billing, not from a store,
            // so a load sees only purchases that a purchase result brought in this run.
            List<Purchase> owned = request.allPurchases ? new ArrayList<>(billing.purchases)
                    : Collections.emptyList();
            billing.verify(owned, new RequestListener<List<Purchase>>() {
                @Override
                public void onSuccess(List<Purchase> verified) {
                    callback.onLoaded(new Products(verified));
                }

                @Override
                public void onError(int response, Exception e) {
                    callback.onLoaded(new Products(Collections.emptyList()));
                }
            });
        };
        billing.post(pending);
    }

    public interface Callback {
        void onLoaded(Products products);
    }

    public static final class Products {
        private final Product inApp;

        Products(List<Purchase> purchases) {
            inApp = new Product(purchases);
        }

        public Product get(String productType) {
            return ProductTypes.IN_APP.equals(productType) ? inApp : null;
        }
    }

    /** The stand-in store lists no SKUs. */
    public static final class Product {
        private final List<Purchase> purchases;

        Product(List<Purchase> purchases) {
            this.purchases = purchases;
        }

        public List<Sku> getSkus() {
            return Collections.emptyList();
        }

        public List<Purchase> getPurchases() {
            return purchases;
        }
    }

    public static final class Request {
        boolean allPurchases;

        public static Request create() {
            return new Request();
        }

        public Request loadAllPurchases() {
            allPurchases = true;
            return this;
        }

        /** The stand-in store lists no SKUs, so there are none to load. */
        public Request loadSkus(String productType, String... ids) {
            return this;
        }
    }
}
