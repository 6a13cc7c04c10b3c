// Stands in for the support library's ContextCompat.
package unnamed;

import android.content.Context;
import android.os.Process;

public final class ContextCompatHelper {
    /**
     * Unlike ContextCompat.getColor, this has no fallback below API 23, where
     * Resources.getColor(int, Theme) does not exist.
     */
    public static int getColor(Context context, int id) {
        return context.getResources().getColor(id, context.getTheme());
    }

    public static int checkPermission(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
