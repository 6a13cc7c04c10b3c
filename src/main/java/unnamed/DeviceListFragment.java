/*
 * Shows the device sessions in an expandable list and keeps it in step with app events while its
 * view exists. onCreateView builds the adapter and subscribes DeviceEventListener to five event
 * types; onDestroyView drops the adapter so late events are ignored, and onDestroy unsubscribes.
 * promptIfNeeded offers a one-time connect help once the list holds a device beyond the local
 * session.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

public class DeviceListFragment extends ListFragmentBase {

    private static final String TAG = "dff";

    private DrawerTabsController host;
    private ExpandableListView listView;
    private AppEventListener deviceListener = new DeviceEventListener(this);
    DeviceExpandableAdapter adapter;

    /**
     * host is stored directly on the instance and must be set before the fragment is shown, since
     * promptIfNeeded reads it.
     */
    public static DeviceListFragment newInstance(DrawerTabsController host) {
        DeviceListFragment myFragment = new DeviceListFragment();
        myFragment.host = host;
        return myFragment;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_media_list, null);
        listView = view.findViewById(R.id.pager_list);
        adapter = new DeviceExpandableAdapter(getActivity());
        listView.setAdapter(adapter);
        deviceListener.enabled = true;
        EventRegistry.subscribe(EventType.StatisticUpdated, deviceListener);
        EventRegistry.subscribe(EventType.DeviceStatusChanged, deviceListener);
        EventRegistry.subscribe(EventType.DeviceListUpdated, deviceListener);
        EventRegistry.subscribe(EventType.LicenseChanged, deviceListener);
        EventRegistry.subscribe(EventType.ExplorerDeviceChanged, deviceListener);
        return view;
    }

    final void promptIfNeeded() {
        if (host.isMainDrawerOpen() && host.pager.currentItem == 0) {
            // More than one group means at least one device besides the local session at index 0;
            // for example a count of 1 never prompts.
            if (adapter.getGroupCount() > 1 && !HelpManager.isDeviceConnectShown()) {
                HelpManager.showDeviceConnect();
            }
        }
    }

    @Override
    public final void onShown() {
        promptIfNeeded();
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        adapter = null;
    }

    @Override
    public final void onDestroy() {
        deviceListener.unsubscribeAll();
        super.onDestroy();
    }
}
