// Stand-in for the Checkout billing library: a request listener that ignores what it is not told to handle.
package org.solovyev.android.checkout;

public class EmptyRequestListener<R> implements RequestListener<R> {
    @Override
    public void onSuccess(R result) {
    }

    @Override
    public void onError(int response, Exception e) {
    }
}
