package unnamed;

/**
 * How the device panel lays out the session's volumes: PAGED shows one page per volume.
 */
public class PanelLayout {
    private static final String TAG = "dlb";

    public Mode mode = Mode.EMPTY;

    public enum Mode {
        EMPTY,
        PAGED
    }
}
