/*
 * Keeps the list of permissions the app uses and a static registry of pending camera permission
 * requests. refreshAll adds five fixed permissions on its first call and rechecks each one on
 * every call. requestPermission stores a callback under a random code and asks through
 * PermissionRequester; onRequestResult, given that code, removes the callback and reports the
 * current grant state. The registry is static, so a request started through one instance can be
 * answered through another.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;

import java.util.ArrayList;
import java.util.HashMap;

/** Вспомогательные методы для управления разрешениями */
public final class PermissionHelper {
    /**
     * Maps request codes to waiting callbacks; an entry stays until onRequestResult receives its
     * code.
     */
    private static HashMap<Integer, PermissionCallback> pendingRequests;

    static {
        pendingRequests = new HashMap<Integer, PermissionCallback>();
    }

    /** Разрешения, используемые приложением */
    public ArrayList<PermissionItem> permissions = new ArrayList<>();

    public Activity activity;

    public PermissionHelper() {}

    public PermissionHelper(Activity activity) {
        this.activity = activity;
    }

    /** Обновляет список разрешений
     * @return true, если все разрешения получены */
    public final boolean refreshAll() {
        // Only the first call fills the list, so later calls keep the same five items in the same
        // order and just recheck them.
        if (permissions.size() == 0) {
            permissions.add(new PermissionItem("android.permission.ACCESS_NETWORK_STATE"));
            permissions.add(new PermissionItem("android.permission.ACCESS_WIFI_STATE"));
            permissions.add(new PermissionItem("android.permission.INTERNET"));
            permissions.add(new PermissionItem("android.permission.READ_EXTERNAL_STORAGE"));
            permissions.add(new PermissionItem("android.permission.WRITE_EXTERNAL_STORAGE"));
        }
        // Returns true only if none of the items is denied.
        boolean granted = true;
        for (PermissionItem item : permissions) {
            item.refresh();
            if (!item.granted) granted = false;
        }
        return granted;
    }

    /** true if the permission is granted, otherwise false */
    public static boolean isPermissionGranted(Context context, String permission) {
        return ContextCompatHelper.checkPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Checks against the application context, whereas isPermissionGranted uses the caller's
     * context.
     */
    private static boolean isGranted(String permission) {
        return ContextCompatHelper.checkPermission(AppHelper.getContext(), permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static PermissionInfo getPermissionInfo(Context context, String permission) {
        try {
            // For an unknown permission name this prints the stack trace and returns null.
            return context.getPackageManager().getPermissionInfo(permission, PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static boolean hasCameraPermission() {
        return isGranted(Manifest.permission.CAMERA);
    }

    /** @return false, если запрос с таким кодом не ожидался */
    public static boolean onRequestResult(int requestCode) {
        // Removing the entry makes each code fire its callback at most once; an unknown or
        // repeated code returns false.
        PermissionCallback callback = pendingRequests.remove(requestCode);
        if (callback == null) return false;
        // The result comes from a fresh permission check, not from grant results passed in by the
        // caller.
        callback.onResult(isGranted(callback.permission));
        return true;
    }

    /** Запрашивает разрешение на камеру со случайным кодом запроса */
    public static void requestPermission(PermissionCallback callback) {
        callback.permission = Manifest.permission.CAMERA;
        // put replaces any callback already stored under the same code.
        final int requestCode = RandomUtils.randomInt(60000, 65000);
        pendingRequests.put(requestCode, callback);
        PermissionRequester.request(AppHelper.getActivity(), new String[] { callback.permission }, requestCode);
    }

    /** Интерфейс обратного вызова для запроса разрешений */
    public static abstract class PermissionCallback {
        /**
         * Set by requestPermission and read by onRequestResult to check the right permission.
         */
        String permission;
        public abstract void onResult(boolean granted);
    }
}
