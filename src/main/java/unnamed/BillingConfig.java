/*
 * Supplies the billing library with the app's public key and a LicenseVerifier that checks the
 * purchases the library loads.
 */
package unnamed;

import org.solovyev.android.checkout.Billing;
import org.solovyev.android.checkout.PurchaseVerifier;

final class BillingConfig extends Billing.DefaultConfiguration {
    @Override
    public String getPublicKey() {
        return PackedBytes.getBytesBase64();
    }

    @Override
    public PurchaseVerifier getPurchaseVerifier() {
        return new LicenseVerifier();
    }
}
