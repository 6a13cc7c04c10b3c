// Stands in for the Audience Network SDK's video view: no video plays here, it keeps its volume.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class x extends View {
    float volume = 1.0f;

    public x(Context context) {
        super(context);
    }

    public void a(float volume) {
        this.volume = volume;
    }
}
