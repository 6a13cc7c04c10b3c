package unnamed;

/** The "keep the source folder" choice of an upload, and the folder it keeps. */
public final class StoreFileHolder {
    private static volatile boolean enabled = false;
    private static volatile SafePath storeFile = new SafePath(null);

    public static void setEnabled(boolean value) {
        enabled = value;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setStoreFile(String path) {
        storeFile = new SafePath(path);
    }

    public static SafePath getStoreFile() {
        return storeFile;
    }
}
