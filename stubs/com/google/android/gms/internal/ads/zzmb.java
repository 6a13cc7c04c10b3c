// Stand-in for the Google Mobile Ads (AdMob) initialiser behind MobileAds.initialize: no ad network to start here.
package com.google.android.gms.internal.ads;

import android.content.Context;

public final class zzmb {
    private static final zzmb instance = new zzmb();

    public static zzmb zziv() {
        return instance;
    }

    /** Initialises the ads with the app id; with no ad network there is nothing to start. */
    public void zza(Context context, String id, Object settings) {
    }
}
