// Stands in for the Audience Network SDK's media view: it holds a video view; no ad is bound here.
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class ac extends FrameLayout {
    protected final x c;

    public ac(Context context) {
        super(context);
        c = new x(context);
        addView(c, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected void a(ak adData) {
    }

    protected void a() {
    }

    // Sets up the ad's click handling; no ad opens here.
    public void b() {
    }
}
