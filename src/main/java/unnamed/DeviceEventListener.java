/*
 * Forwards app events to the device list fragment's adapter, redrawing the whole list or only the
 * local statistics row depending on the event type.
 */
package unnamed;

final class DeviceEventListener extends AppEventListener {

    final DeviceListFragment fragment;

    DeviceEventListener(DeviceListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onEvent(EventType type, Object value) {
        // The fragment clears its adapter in onDestroyView, so events that arrive after the view
        // is gone are dropped here.
        if (fragment.adapter == null) return;
        switch (type) {
            case StatisticUpdated:
                final DeviceExpandableAdapter adapter = fragment.adapter;
                // The payload must be a Statistics object; only the remembered row is redrawn,
                // without notifying the whole list.
                adapter.stats = (Statistics) value;
                if (adapter.lastGroupHolder != null) {
                    adapter.updateGroupCounts(adapter.lastGroupHolder);
                }
                break;
            case DeviceStatusChanged:
                fragment.adapter.notifyDataSetChanged();
                fragment.promptIfNeeded();
                break;
            case ExplorerDeviceChanged:
            case LicenseChanged:
                fragment.adapter.notifyDataSetChanged();
                break;
            case DeviceListUpdated:
                // The group list is rebuilt before the redraw so the list sees the new devices.
                fragment.adapter.refresh();
                fragment.adapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }
}
