/*
 * On completion, marks the ad model held by the given ak as tracked, passing true for both
 * arguments.
 */
package com.facebook.ads;

import unnamed.CompletionTracker;

final class y implements CompletionTracker.Listener
{
    final x b;
    final ak a;

    @Override
    public final void onCompleted() {
        this.a.a.onTrackingChanged(true, true);
    }

    y(final x owner, final ak adData) {
        this.b = owner;
        this.a = adData;
    }
}
