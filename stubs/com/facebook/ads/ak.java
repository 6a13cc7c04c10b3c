// Stands in for the Audience Network SDK's ad data holder that a media view binds.
package com.facebook.ads;

import unnamed.AdModel;

public class ak {
    public final AdModel a;

    public ak(AdModel ad) {
        this.a = ad;
    }
}
