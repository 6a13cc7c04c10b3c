// Stands in for the support library's LinearSmoothScroller.
package android.support.v7.widget;

import android.content.Context;

public class LinearSmoothScroller extends RecyclerView.SmoothScroller {
    public LinearSmoothScroller(Context context) {
    }
}
