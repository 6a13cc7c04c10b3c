/*
 * Keeps a reference to the FileBrowserFragment passed to its constructor.
 */
package unnamed;

class ContextHolder {
    private static final String TAG = "dgx";
    private final FileBrowserFragment browser;

    public ContextHolder(FileBrowserFragment browser) {
        this.browser = browser;
    }
}
