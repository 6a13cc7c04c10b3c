// Stands in for the support library's LinearSmoothScroller (obfuscated pr).
package unnamed;

import android.content.Context;

public class pr extends qd.r {
    public pr(Context context) {
    }
}
