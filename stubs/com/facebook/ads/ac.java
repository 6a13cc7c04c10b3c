// Stands in for the Audience Network SDK's media view: it holds a video view and the bound ad data.
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class ac extends FrameLayout {
    protected final x c;
    ak adData;

    public ac(Context context) {
        super(context);
        c = new x(context);
        addView(c, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected void a(ak adData) {
        this.adData = adData;
    }

    protected void a() {
        adData = null;
    }

    // Sets up the ad's click handling; no ad opens here.
    public void b() {
    }
}
