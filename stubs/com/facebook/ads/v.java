// Stands in for the Audience Network SDK's extended interstitial listener.
package com.facebook.ads;

public interface v extends w {
}
