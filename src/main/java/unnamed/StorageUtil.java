/*
 * Reads and writes whole byte arrays as files named by key, in a store folder under the app's
 * files directory. init resolves the folder lazily, and reset forgets it so that the next access
 * resolves it again.
 */
package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.DateFormat;

public final class StorageUtil {
    private static final String TAG = "dnb";
    private static final String FOLDER = "store";

    /**
     * The port requestStateChange connects to. It is not final, so it can be changed while
     * running.
     */
    public static int secondaryPort = 48721;
    public static final DateFormat dateFormatter = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);

    private static File folder;

    public static synchronized void init() {
        if (folder != null) {
            return;
        }
        folder = new File(AppHelper.getContext().getFilesDir(), FOLDER);
        folder.mkdirs();
    }

    public static synchronized void reset() {
        folder = null;
    }

    private static synchronized File fileOf(String key) {
        init();
        return new File(folder, key);
    }

    /** The bytes stored under key, or null when there are none. */
    public static byte[] readFile(String key) {
        File file = fileOf(key);
        // A missing key, or one that names a folder, reads as null, the same result as a read
        // error below.
        if (!file.isFile()) {
            return null;
        }
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            // The whole file is read into one array sized from its length.
            byte[] data = new byte[(int) in.length()];
            in.readFully(data);
            return data;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void writeFile(String key, byte[] data) {
        // FileOutputStream replaces any earlier content. A failed write is only printed, so the
        // caller is not told.
        try (FileOutputStream out = new FileOutputStream(fileOf(key))) {
            out.write(data);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
