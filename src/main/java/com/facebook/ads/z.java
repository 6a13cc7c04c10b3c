/*
 * Forwards each visibility change to the ad model held by the given ak, with true as the second
 * argument.
 */
package com.facebook.ads;

import unnamed.TrackingListener;

final class z implements TrackingListener {

    final x b;
    final ak a;

    @Override
    public final void onTrackingChanged(boolean visibility) {
        this.a.a.onTrackingChanged(visibility, true);
    }

    z(final x owner, final ak adData) {
        this.b = owner;
        this.a = adData;
    }
}
