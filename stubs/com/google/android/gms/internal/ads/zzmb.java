// Stand-in for the Google Mobile Ads (AdMob) initialiser behind MobileAds.initialize: no ad network to start here.
package com.google.android.gms.internal.ads;

import android.content.Context;

public final class zzmb {
    private static final zzmb instance = new zzmb();

    private String appId;

    public static zzmb zziv() {
        return instance;
    }

    /** Initialises the ads with the app id; the settings may be null. */
    public void zza(Context context, String id, Object settings) {
        appId = id;
    }
}
