/*
 * On each event it counts BillingManager.retryCount down; at zero it restarts the count of 60 when
 * offline, or unsubscribes and reloads the inventory when the network is up.
 */
package unnamed;

final class LicenseRetryListener extends AppEventListener {
    @Override
    public final void onEvent(EventType eventType, Object payload) {
        int timeLeft = BillingManager.retryCount.decrementAndGet();
        if (timeLeft != 0) {
            return;
        }

        boolean networkConnected = NetworkUtils.isNetworkConnected(AppHelper.getContext());
        if (!networkConnected) {
            BillingManager.retryCount.set(60);
            return;
        }

        // Network is live again, unsubscribe and try checking purchases again.
        unsubscribeAll();

        BillingManager.loadInventory(null);
    }
}
