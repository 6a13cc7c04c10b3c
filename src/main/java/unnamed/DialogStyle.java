package unnamed;

/**
 * The styles of the message dialog (ViewModeScreen); each is the ViewMode of its icon.
 */
public final class DialogStyle {
    public static final int DEFAULT = ViewMode.SMALL;
    public static final int PERMISSION_REQUEST = ViewMode.MEDIUM;
    public static final int ERROR = ViewMode.LARGE;
    public static final int MESSAGE = ViewMode.XLARGE;
    public static final int PROGRESS = ViewMode.WIDE;
    public static final int PLAY_STORE = ViewMode.FULL;

    private DialogStyle() {}
}
