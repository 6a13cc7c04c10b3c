/*
 * Runs a purchase through BillingManager with a faked store reply whose signature cannot match the
 * purchase data. It checks that the callback and the manager's status both report a wrong
 * signature, and that the app stays unlicensed. Static billing state is torn down at the end so
 * other tests start without it.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BillingManagerTest {
    @Test
    public void purchaseFromTheStoreDoesNotPassTheLicenceCheck() {
        AppHelper.init(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-slot array lets the lambda store the callback's result, since it cannot assign a
        // local variable.
        BillingResult[] result = new BillingResult[1];

        BillingManager.connectForActivity(activity);
        BillingManager.purchase(res -> result[0] = res);
        // Idling the main looper runs the connection and purchase work queued by the two calls
        // above.
        shadowOf(Looper.getMainLooper()).idle();

        // The purchase data is well-formed JSON, but the signature is just three arbitrary bytes
        // in Base64, so verification must fail.
        Intent paid = new Intent()
                .putExtra("INAPP_PURCHASE_DATA", "{\"productId\":\"pro\",\"orderId\":\"1\",\"purchaseState\":0}")
                .putExtra("INAPP_DATA_SIGNATURE", Base64.encodeToString(new byte[] {1, 2, 3}, Base64.NO_WRAP));
        // Hands the reply back as the store's activity result would arrive.
        BillingManager.onActivityResult(4965, Activity.RESULT_OK, paid);

        assertEquals(BillingResult.BILLING_ERROR_WRONG_SIGNATURE, result[0]);
        assertEquals(BillingResult.BILLING_ERROR_WRONG_SIGNATURE, BillingManager.getStatus());
        assertFalse(LicenseState.isLicensed());
        // Both calls clear the flow and the static status so the next test does not inherit
        // WRONG_SIGNATURE.
        BillingManager.destroyFlow();
        BillingManager.reset();
    }
}
