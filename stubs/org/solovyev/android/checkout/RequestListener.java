// Stand-in for the Checkout billing library: the answer to a billing request.
package org.solovyev.android.checkout;

public interface RequestListener<R> {
    void onSuccess(R result);

    void onError(int response, Exception e);
}
