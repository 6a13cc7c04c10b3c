// Stand-in for the Checkout billing library over Google Play: there is no store here, so nothing is paid and no
// purchase is owned but one that a purchase result handed to ActivityCheckout.onActivityResult brings.
package org.solovyev.android.checkout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.List;

public final class Billing {
    final Context context;
    final Configuration configuration;
    final Handler handler = new Handler(Looper.getMainLooper());
    /** The store's record of what this user has bought. */
    final List<Purchase> purchases = new ArrayList<>();

    public Billing(Context context, Configuration configuration) {
        this.context = context;
        this.configuration = configuration;
    }

    public interface Configuration {
        String getPublicKey();

        PurchaseVerifier getPurchaseVerifier();
    }

    public abstract static class DefaultConfiguration implements Configuration {
    }

    /** Answers later on the main thread, as the store would; cancelAll drops what is still pending. */
    void post(Runnable answer) {
        handler.postAtTime(answer, this, SystemClock.uptimeMillis());
    }

    void verify(List<Purchase> list, RequestListener<List<Purchase>> listener) {
        configuration.getPurchaseVerifier().verify(list, listener);
    }

    public void cancelAll() {
        handler.removeCallbacksAndMessages(this);
    }

    public void disconnect() {
        cancelAll();
    }
}
