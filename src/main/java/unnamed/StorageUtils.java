/*
 * Finds candidate external storage roots on Android and checks whether one is mounted.
 * getStoragePaths chooses by environment variable. With EMULATED_STORAGE_TARGET set, it uses that
 * target plus a numeric user folder. Otherwise it uses app external file dirs on newer systems,
 * then EXTERNAL_STORAGE, then a fixed list of common mount points. SECONDARY_STORAGE entries are
 * added in every case. Paths are gathered in a set, so duplicates collapse and the returned order
 * is unspecified.
 */
package unnamed;

import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Pattern;

public final class StorageUtils {

    private static final Pattern slashPattern = Pattern.compile("/");

    public static boolean isExternalMounted(String externalMountPoint) {
        final File file = new File(externalMountPoint);
        // Before LOLLIPOP the per-path state query is not available, so any path is reported as
        // mounted.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                ? Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState(file))
                : true;
    }

    /**
     * Get a list of external storage paths.
     *
     * @return A list of external storage paths.
     */
    public static String[] getStoragePaths() {
        Set<String> paths = new HashSet<>();
        final String rawExternalStorage = System.getenv("EXTERNAL_STORAGE");
        final String rawSecondaryStoragesStr = System.getenv("SECONDARY_STORAGE");
        final String rawEmulatedStorageTargets = System.getenv("EMULATED_STORAGE_TARGET");
        if (TextUtils.isEmpty(rawEmulatedStorageTargets)) {
            // Two API levels above LOLLIPOP.
            int requiredVersion = Build.VERSION_CODES.LOLLIPOP + 2;
            if(Build.VERSION.SDK_INT >= requiredVersion) {
                for (File file: AppHelper.getContext().getExternalFilesDirs(null)) {
                    if (file == null) continue;
                    final String path = file.getAbsolutePath();
                    if (!path.contains("Android/data")) continue;
                    // Each dir is cut just before Android/data: for example
                    // /storage/emulated/0/Android/data/x/files gives /storage/emulated/0/ with its
                    // trailing slash.
                    paths.add(path.substring(0, path.indexOf("Android/data")));
                }
            }
            else if (TextUtils.isEmpty(rawExternalStorage)) {
                // Fallback guesses; none of them is checked for existence here.
                paths.addAll(Arrays.asList(
                        "/storage/sdcard0",
                        "/storage/sdcard1",
                        "/storage/extsdcard",
                        "/storage/sdcard0/external_sdcard",
                        "/mnt/extsdcard",
                        "/mnt/sdcard/external_sd",
                        "/mnt/external_sd",
                        "/mnt/media_rw/sdcard1",
                        "/removable/microsd",
                        "/mnt/emmc",
                        "/storage/external_SD",
                        "/storage/ext_sd",
                        "/storage/removable/sdcard1",
                        "/data/sdext",
                        "/data/sdext2",
                        "/data/sdext3",
                        "/data/sdext4",
                        "/sdcard1",
                        "/sdcard2",
                        "/storage/microsd"
                ));
            }
            else {
                paths.add(rawExternalStorage);
            }
        } else {
            final String rawUserId;
            if(true) {
                final String path = Environment.getExternalStorageDirectory().getAbsolutePath();
                final String[] folders = slashPattern.split(path);
                // A numeric last folder, as in /storage/emulated/0, is taken as user id 0;
                // otherwise the id is empty.
                final String lastFolder = folders[folders.length - 1];
                boolean isDigit = false;
                try {
                    Integer.valueOf(lastFolder);
                    isDigit = true;
                } catch (NumberFormatException ignored) {}
                rawUserId = isDigit ? lastFolder : "";
            }
            if(TextUtils.isEmpty(rawUserId)) {
                paths.add(rawEmulatedStorageTargets);
            } else {
                // Example: target /storage/emulated with id 0 gives /storage/emulated/0.
                paths.add(rawEmulatedStorageTargets + File.separator + rawUserId);
            }
        }
        if (!TextUtils.isEmpty(rawSecondaryStoragesStr)) {
            // Entries are separated by File.pathSeparator, a colon on Android.
            Collections.addAll(paths, rawSecondaryStoragesStr.split(File.pathSeparator));
        }

        return paths.toArray(new String[paths.size()]);
    }
}
