/*
 * Describes one storage volume: an id, a display name, a mount path, a prefs bundle mirroring the
 * id and name, and a root StorageFile. The mount-path constructor switches to SAF on API 21+ when
 * the mount directory is not both readable and writable. It then builds the root from an
 * external-storage tree URI named after the path's last segment; otherwise the root wraps the
 * plain directory. Equality and hashing depend only on the id.
 */
package unnamed;

import android.net.Uri;
import android.os.Build;
import android.os.StatFs;
import android.support.v4.provider.DocumentFile;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class VendorEntry {
    private static final String TAG = "dlq";

    public final String name;
    public final KeyBytes id;
    public final StorageFile root;
    public final String path;
    public final DataBundle prefs = new DataBundle();
    public boolean useSaf = false;
    /**
     * Zero means not computed yet, so an id whose hash is really 0 is recomputed on each call.
     */
    private int hashCache = 0;

    /**
     * Rebuilds from a bundle where slot 0 holds the id bytes, slot 1 the name and slot 2 the
     * remote mount path. root stays null, so isReadWrite, getFreeSpace and listFiles need the
     * other constructor.
     */
    public VendorEntry(DataBundle items) {
        byte[] id = items.getBytes(0);
        name = items.getString(1);
        path = items.getString(2);
        root = null;
        this.id = KeyBytes.of(id);
        prefs.putBytes(0, id);
        prefs.putString(1, name);
    }

    public VendorEntry(KeyBytes identifier, String mountPoint) {
        path = mountPoint;
        id = identifier;
        name = FileUtils.lastSegment(path);
        prefs.putBytes(0, id.bytes);
        prefs.putString(1, name);
        File mount = new File(path);
        // Below API 21 a volume without both permissions stays on plain File access.
        boolean checkAccess = mount.canRead() && mount.canWrite();
        if (!checkAccess && Build.VERSION.SDK_INT >= 21) {
            useSaf = true;
        }
        if (useSaf) {
            // The tree URI's document ID is the volume name followed by a colon.
            Uri uri = Uri.parse("content://com.android.externalstorage.documents/tree/" + name + ":");
            DocumentFile document = DocumentFile.fromTreeUri(AppHelper.getContext(), uri);
            root = new StorageFile(this, "/", document);
        } else {
            root = new StorageFile(this, "/", new File(path));
        }
    }

    public final ArrayList<FileItem> listFiles(String relativePath, boolean firstFlag, boolean secondFlag, EntryFilter filter) {
        return FileUtils.listEntries(new StorageFile(root, relativePath), firstFlag, secondFlag, filter);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (other == null || getClass() != other.getClass()) return false;
        VendorEntry item = (VendorEntry) other;
        return id.equals(item.id);
    }

    @Override
    public int hashCode() {
        if (hashCache == 0) {
            hashCache = Arrays.hashCode(id.bytes);
        }
        return hashCache;
    }

    public final long getFreeSpace() {
        // Free space is block size times available blocks. Before API 18 both ints are widened
        // first, since 4096 × 1_000_000 = 4_096_000_000 would overflow an int.
        StatFs stat = new StatFs(path);
        return Build.VERSION.SDK_INT >= 18
            ? stat.getBlockSizeLong() * stat.getAvailableBlocksLong()
            : (long) stat.getBlockSize() * (long) stat.getAvailableBlocks();
    }

    /**
     * Delegates to the root's permission checks.
     */
    public final boolean isReadWrite() {
        return root.canRead() && root.canWrite();
    }
}
