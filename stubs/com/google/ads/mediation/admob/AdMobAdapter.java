// Stand-in for the AdMob mediation adapter; only its class names the network-extras bundle of an ad request.
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
}
