/*
 * Relays ad events to the listener f of the s it wraps, and skips the call whenever f is null. On
 * dismissal it clears s.e, then destroys and drops the adapter before calling f.d().
 */
package com.facebook.ads;

import android.view.View;

import unnamed.AdErrorInfo;
import unnamed.AdEventAdapter;
import unnamed.LoadedAd;

public final class t extends AdEventAdapter {
    final s a;

    @Override
    public final void onDismissed() {
        a.e = false;
        if (a.c != null) {
            a.c.destroy(false);
            a.c = null;
        }
        if (a.f != null) {
            a.f.d();
        }
    }

    public t(s adLoader) {
        this.a = adLoader;
    }

    @Override
    public final void onDisplayed() {
        if (a.f != null) {
            a.f.a();
        }
    }

    @Override
    public final void onLoaded(LoadedAd ad) {
        // d is set even when no listener is attached.
        a.d = true;
        if (a.f != null) {
            a.f.a(a);
        }
    }

    @Override
    public final void onViewReady(View view) {

    }

    @Override
    public final void onError(AdErrorInfo adError) {
        if (a.f != null) {
            a.f.a(h.a(adError));
        }
    }

    @Override
    public final void onClicked() {
        if (a.f != null) {
            a.f.b();
        }
    }

    @Override
    public final void onImpressionLogged() {
        if (a.f != null) {
            a.f.c();
        }
    }

    @Override
    public final void onVideoCompleted() {
        if (a.f instanceof v) {
            w listener = a.f;
        }
    }
}
