/*
 * Reacts to events for one FileBrowserFragment. A DeviceStatusChanged whose key matches the
 * fragment's session, when its primary is not resumed, shows a not-active or not-resumed message
 * and then either refreshes the selection panel or leaves selection mode. UserItemsBufferCopied
 * ends selection mode and refreshes the panel.
 */
package unnamed;

final class DeviceStatusListener extends AppEventListener {

    final FileBrowserFragment fragment;

    DeviceStatusListener(FileBrowserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onEvent(EventType type, Object payload) {
        switch (type) {
            case DeviceStatusChanged:
                KeyBytes key = (KeyBytes) payload;
                // The payload is a KeyBytes; events for another device, or when the fragment has
                // no session or key, are ignored.
                if (this.fragment.device == null || this.fragment.device.getConfigKey() == null || !this.fragment.device.getConfigKey().equals(key)) {
                    return;
                }

                if (!this.fragment.device.isPrimaryResumed()) {
                    if (!this.fragment.device.isPrimaryActive()) {
                        this.fragment.listHolder.showEmptyMessage(R.string.device_not_active);
                    } else {
                        this.fragment.listHolder.showEmptyMessage(R.string.device_not_resumed);
                    }

                    // Outside select mode the panel is refreshed in place; inside it, leaving
                    // selection mode takes care of the panel instead.
                    if (!this.fragment.listHolder.adapter.selectMode) {
                        ActionPanel panel = this.fragment.headerHolder.selectionPanel;
                        panel.refresh();
                        panel.updateEnabledStates();
                        break;
                    } else {
                        this.fragment.listHolder.exitSelectionMode();
                        return;
                    }
                }
                // A resumed primary changes nothing here.
                return;
            case UserItemsBufferCopied:
                this.fragment.listHolder.exitSelectionMode();
                this.fragment.headerHolder.refreshSelectionPanel();
                break;
            default:
                break;
        }
    }
}
