package unnamed;

/**
 * The target chosen for an extract: the storage, the folder on it and whether to combine.
 */
public final class FileComState {
    private static volatile KeyBytes currentKey;
    private static volatile SafePath currentFile = new SafePath("/");
    private static volatile boolean flag;

    public static KeyBytes getCurrentKey() {
        return currentKey;
    }

    public static void setCurrentKey(KeyBytes key) {
        currentKey = key;
    }

    public static SafePath getCurrentFile() {
        return currentFile;
    }

    public static void setCurrentFile(String path) {
        currentFile = new SafePath(path);
    }

    public static void setFlag(boolean value) {
        flag = value;
    }
}
