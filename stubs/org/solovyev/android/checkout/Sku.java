// Stand-in for the Checkout billing library: a product's store listing (the stand-in store lists none).
package org.solovyev.android.checkout;

public final class Sku {
}
