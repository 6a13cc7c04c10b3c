package unnamed;

// Maps each view mode to the case number used in FileListAdapter.getView
final class ViewModeSwitchMap {
    /**
     * Indexed by mode - 1. Modes not listed map to 0 and show no icon.
     */
    static final int[] modeMap = new int[ViewMode.values().length];

    static {
        modeMap[ViewMode.SHARED - 1] = 1;
        modeMap[ViewMode.PINNED - 1] = 2;
        modeMap[ViewMode.BADGE - 1] = 3;
    }
}
