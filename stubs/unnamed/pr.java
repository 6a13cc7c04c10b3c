// Stands in for the support library's LinearSmoothScroller (obfuscated pr).
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

public class pr extends RecyclerView.SmoothScroller {
    public pr(Context context) {
    }
}
