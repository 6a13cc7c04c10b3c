/*
 * Three int field codes, 1 to 3; the private constructor blocks instances.
 */
package unnamed;

public final class FileRefField {
    public static final int FILE = 1;
    public static final int VERSION = 2;
    public static final int LOCKED = 3;

    private FileRefField() {}
}
