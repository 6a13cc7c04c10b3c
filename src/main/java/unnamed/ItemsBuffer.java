package unnamed;

public class ItemsBuffer {

    private static final String TAG = "dly";

    final int mode;

    public final FileScanTask contents;

    public final StorageFile source;

    public ItemsBuffer(StorageFile sourcePath, FileScanTask marked, int mode) {
        this.contents = marked;
        this.source = sourcePath;
        this.mode = mode;
    }

    /**
     * True for a target on another volume, or for a target outside the source directory and
     * outside every moved directory. False for the source directory itself, for a move into a
     * moved directory or below it, and whenever any lookup throws.
     */
    public final boolean isBlockedFor(StorageFile destination) {
        try {
            // Check storage ID.
            if (!destination.volume.id.equals(source.volume.id)) { return true; }
            // Can't paste into same directory.
            String destPath = destination.path.normalized;
            String sourcePath = this.source.path.normalized;
            if (sourcePath.equals(destPath)) { return false; }
            // Can't paste target into itself with move.
            if (mode == SendTask.Mode.MOVE) {
                for (StorageFile item : contents.pending) {
                    // A prefix test on whole segments, so moving directory /a rejects both /a and
                    // /a/b as destinations, but not /ab.
                    if (item.isDirectory() && (destPath + "/").startsWith(item.path.normalized + "/")) {
                        return false;
                    }
                }
            }
            return true;
        }
        catch (Exception e) {
            return false;
        }
    }

}
