// Stands in for the Audience Network SDK's video view: no video plays here.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class x extends View {
    public x(Context context) {
        super(context);
    }

    public void a(float volume) {
    }
}
