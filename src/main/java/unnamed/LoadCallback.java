/*
 * Receives the answer to FileBrowserFragment.loadPath for one level. An OK ShareRequest stores its
 * items in that level and refreshes the list and selection panel; DENIED and every other kind show
 * an error message. Both callbacks clear the panel's busy state.
 */
package unnamed;

final class LoadCallback extends DeviceRepository.Callback {

    final FileBrowserFragment fragment;
    final FolderState level;

    LoadCallback(FileBrowserFragment fragment, FolderState level) {
        this.fragment = fragment;
        this.level = level;
    }

    @Override
    public final void onSuccess(Object result) {
        ShareRequest request = (ShareRequest) result;
        if (request.kind != ShareRequest.Kind.OK) {
            if (request.kind == ShareRequest.Kind.DENIED) {
                this.fragment.listHolder.showEmptyMessage(2131624250);
            } else {
                this.fragment.listHolder.showEmptyMessage(2131624040);
            }
        } else {
            this.fragment.listHolder.hideEmptyMessage();
            // Items go into the level the load began for, which may no longer be the current one.
            this.level.setItems(request.items);
            if (this.fragment.listHolder != null) {
                this.fragment.listHolder.adapter.notifyDataSetChanged();
                this.fragment.headerHolder.selectionPanel.setSelectionState(request.items.size());
                if (request.items.size() == 0) {
                    this.fragment.listHolder.showEmptyMessage(2131624045);
                }
            }
        }

        // sortOrder is set on currentLevel, not on the captured level, so the two differ once the
        // user has moved to another folder.
        FolderState current = this.fragment.currentLevel();
        current.sortOrder = FolderState.SortOrder.DATE;
        ActionPanel panel = this.fragment.headerHolder.selectionPanel;
        panel.setBusy(false);
        this.fragment.headerHolder.refreshSelectionPanel();
        // Restores the scroll offset saved for the captured level before its load.
        this.fragment.listHolder.listView.setSelectionFromTop(this.level.scrollOffset[0], this.level.scrollOffset[1]);
    }

    @Override
    public final void onFailure() {
        this.fragment.listHolder.showEmptyMessage(2131624303);
        this.fragment.currentLevel().sortOrder = FolderState.SortOrder.SIZE;
        this.fragment.headerHolder.selectionPanel.setBusy(false);
    }
}
