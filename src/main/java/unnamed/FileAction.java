/*
 * Int codes 1 to 6 for six file actions; only constants, and the private constructor blocks
 * instances.
 */
package unnamed;

/**
 * The file actions FileInfoScreen confirms.
 */
public final class FileAction {
    public static final int ARCHIVE = 1;
    public static final int SEND = 2;
    public static final int EXTRACT = 3;
    public static final int STORE = 4;
    public static final int SYNC = 5;
    public static final int DELETE = 6;

    private FileAction() {}
}
