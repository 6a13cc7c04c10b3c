package com.facebook.ads;

import android.view.MotionEvent;
import android.view.View;

final class r implements View.OnTouchListener {
    final q a;

    r(q owner) {
        this.a = owner;
    }

    // Consumes every touch event.
    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        return true;
    }
}
