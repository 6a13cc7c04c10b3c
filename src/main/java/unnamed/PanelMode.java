package unnamed;

/**
 * What the action panel offers: browsing, a filled buffer to paste or upload, or a selection.
 */
public final class PanelMode {
    public static final int BROWSE = 1;
    public static final int BUFFER = 2;
    public static final int SELECTION = 3;

    private PanelMode() {}
}
