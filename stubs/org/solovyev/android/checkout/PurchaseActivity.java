// Stand-in for Google Play's purchase screen: there is no store here, so nothing is paid and it answers cancelled.
package org.solovyev.android.checkout;

import android.app.Activity;
import android.os.Bundle;

public class PurchaseActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
