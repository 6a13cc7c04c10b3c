package unnamed;

/**
 * Int constants for the icon ViewModeScreen shows; NONE shows none.
 */
public final class ViewMode {
    public static final int NONE = 0;
    public static final int SMALL = 1;
    public static final int MEDIUM = 2;
    public static final int LARGE = 3;
    public static final int XLARGE = 4;
    public static final int WIDE = 5;
    public static final int FULL = 6;

    // The access states ItemTypeResolver.resolve gives a row of FileListAdapter.
    public static final int SHARED = 1;
    public static final int PINNED = 2;
    public static final int BADGE = 3;
    private static final int[] ACCESS_STATES = {SHARED, PINNED, BADGE};

    public static int[] values() {
        return ACCESS_STATES.clone();
    }

    private ViewMode() {}
}
