/*
 * Forwards the selection header's select-all and deselect-all to the list holder, which redraws
 * the rows and recounts the header and panel.
 */
package unnamed;

final class SelectModeListener implements SelectionHeader.SelectionListener {
    final FileBrowserFragment browser;
    final FileActionController controller;

    SelectModeListener(FileActionController controller, FileBrowserFragment browser) {
        this.controller = controller;
        this.browser = browser;
    }

    @Override
    public final void onSelectAll() {
        this.browser.listHolder.setAllSelected(true);
    }

    @Override
    public final void onDeselectAll() {
        this.browser.listHolder.setAllSelected(false);
    }
}
