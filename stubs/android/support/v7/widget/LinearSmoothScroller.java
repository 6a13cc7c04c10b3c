// Stands in for the support library's LinearSmoothScroller.
package android.support.v7.widget;

import android.content.Context;

import unnamed.qd;

public class LinearSmoothScroller extends qd.r {
    public LinearSmoothScroller(Context context) {
    }
}
