/*
 * Starts the service that ServiceControl implements, and checks whether a given service class is
 * running. startService picks the start call by API level. isServiceRunning scans the running
 * services that ActivityManager reports.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.calbeno.filecom.ServiceControl;

public final class ServiceUtils {
    private static final String TAG = "dnd";

    /**
     * From API 26 the service is started as a foreground service, so a start without the activity
     * is allowed.
     */
    public static void startService(Context context) {
        Intent intent = new Intent(context, ServiceControl.class);
        if (Build.VERSION.SDK_INT >= 26) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    public static boolean isServiceRunning(Context context, Class<?> service) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE puts no limit on the list. A match compares fully qualified class
        // names, so a class with the same simple name in another package does not match.
        for (ActivityManager.RunningServiceInfo info : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (service.getName().equals(info.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
