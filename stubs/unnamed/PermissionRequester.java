// Stands in for the support library's ActivityCompat.requestPermissions.
package unnamed;

import android.app.Activity;

public final class PermissionRequester {
    public static void request(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
