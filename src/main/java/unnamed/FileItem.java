/*
 * Holds one row of the file list, built either from a DataBundle or from a StorageFile. Both
 * constructors fill the name, type, date and size fields. Only files get an extension, a formatted
 * size and an icon, which splitNameAndExtension derives. toPersistent writes back the five raw
 * fields under the same keys the DataBundle constructor reads, and everything else is derived
 * again on load.
 */
package unnamed;

import android.graphics.Bitmap;

import java.util.regex.Pattern;

public class FileItem {
    private static final String TAG = "dha";
    /**
     * Needs at least one character, a dot, then 1 to 12 letters or digits at the end. ".bashrc"
     * fails because nothing comes before its only dot.
     */
    private static final Pattern EXTENSION_PATTERN = Pattern.compile("^.+\\.[a-zA-Z0-9]{1,12}$");
    public final String fileName;
    public final boolean isFile;
    public String displayName = null;
    private final DateValue dateValue;
    private String extension = null;
    int childCount = 0;
    String formattedSize;
    String dateText;
    final boolean isHidden;
    int iconRes;
    private long length = 0;
    private Bitmap thumbnail = null;
    /**
     * Selection state lives here, and the list panel, adapter and controller all read and write
     * it.
     */
    boolean selected = false;
    /**
     * Set only by the StorageFile constructor; rows loaded from a DataBundle keep it null.
     */
    StorageFile source;

    public FileItem(DataBundle bundle) {
        fileName = bundle.getString(0);
        dateValue = new DateValue(bundle.getLong(1));
        isFile = bundle.getBoolean(2);
        childCount = bundle.getInt(3);
        length = bundle.getLong(4);
        dateText = dateValue.format(StorageUtil.dateFormatter);
        // In this constructor a leading dot is what marks the item hidden.
        isHidden = fileName.startsWith(".");
        if (!isFile) {
            displayName = fileName;
        } else {
            formattedSize = FileUtils.formatSize(length);
            splitNameAndExtension();
        }
    }

    public FileItem(StorageFile file, boolean loadSize, EntryFilter filter) {
        source = file;
        isFile = file.isFile();
        isHidden = file.isHidden();
        fileName = file.getName();
        long modTime = 0;
        // Non-SAF volumes read the java.io.File time, and SAF volumes use the cached time when a
        // document exists; otherwise the time stays 0.
        if (!file.volume.useSaf) {
            modTime = file.file.lastModified();
        } else if (file.document != null) {
            modTime = file.lastModified;
        }
        dateValue = new DateValue(modTime);
        dateText = dateValue.format(StorageUtil.dateFormatter);
        if (!isFile) {
            displayName = file.getName();
            // Counting children can walk the folder, so it runs only when loadSize asks for it.
            if (loadSize) {
                childCount = file.countChildren(filter);
            }
        } else {
            length = file.length();
            formattedSize = FileUtils.formatSize(length);
            splitNameAndExtension();
        }
    }

    /**
     * Example: "archive.tar.gz" gives the extension "gz" and the display name "archive.tar". A
     * name that fails the pattern keeps its full name and a null extension.
     */
    private void splitNameAndExtension() {
        if (EXTENSION_PATTERN.matcher(fileName).find()) {
            int dotIndex = fileName.lastIndexOf(".");
            if (dotIndex >= 0) {
                extension = fileName.substring(dotIndex + 1);
                displayName = fileName.substring(0, dotIndex);
            }
        }
        if (displayName == null) {
            displayName = fileName;
        }
        iconRes = FileIconMapper.getFileIconRes(extension);
    }

    public final DataBundle toPersistent() {
        DataBundle bundle = new DataBundle();
        bundle.putString(0, fileName);
        bundle.putLong(1, dateValue.value);
        bundle.putBoolean(2, isFile);
        bundle.putInt(3, childCount);
        bundle.putLong(4, length);
        return bundle;
    }
}
