// Stand-in for the Google Mobile Ads consent SDK: the user's choice about personalised ads.
package com.google.ads.consent;

public enum ConsentStatus {
    UNKNOWN,
    NON_PERSONALIZED,
    PERSONALIZED
}
