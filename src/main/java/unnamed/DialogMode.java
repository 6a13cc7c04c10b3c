/*
 * Integer constants that select the dialog layout: with an icon or plain.
 */
package unnamed;

public final class DialogMode {
    public static final int ICON_MODE = 1;
    public static final int PLAIN_MODE = 2;

    private static final int[] MODES = new int[] {
            ICON_MODE, PLAIN_MODE
    };

    protected DialogMode() {}
}
