package unnamed;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Holds the device's volume listing and one cached fragment per volume id, both rebuilt on each
 * load.
 */
public class EventDispatcher {
    public ConcurrentHashMap<ConsentKey, FileBrowserFragment> cache = new ConcurrentHashMap<>();

    final Session host;
    final VendorList volumes = new VendorList();

    public EventDispatcher(Session session) {
        host = session;
    }

    public final void load() {
        final EventDispatcher owner = this;
        Session session = owner.host;
        // A running load is not restarted. IDLE, LOADED and FAILED all allow a new load.
        if (owner.state == LoadState.LOADING) {
            return;
        }
        owner.state = LoadState.LOADING;
        session.stateHandler.listDevices(new ListingCallback(owner));
    }

    void updateSelection() {
        ActivityController nav = host.activityController;
        ArrayList<FileBrowserFragment> list = collectItems();
        // While selectionMode is set the controller's items are left untouched. collectItems still
        // refreshes the cache.
        if (!nav.selectionMode) {
            nav.items.clear();
            nav.items.addAll(list);
        }
        ActivityController nav1 = host.activityController;
        MainScreenHolder mainScreen = ScreenController.getMainScreen();
        ConsentKey selectedId = nav1.context.getConfigKey();
        DevicePanel panel = mainScreen.explorerView;
        // Only a panel showing the device whose key equals the context's key is told to refresh.
        if (panel.device != null && panel.device.getConfigKey() != null && panel.device.getConfigKey().equals(selectedId)) {
            panel.onStatusChanged();
        }
    }

    public final ArrayList<FileBrowserFragment> collectItems() {
        ArrayList<FileBrowserFragment> result = new ArrayList<>();
        ArrayList<ConsentKey> seenIds = new ArrayList<>();
        for (VendorEntry volume : volumes.volumes) {
            // && binds tighter than ||. While the host is not finished every volume is listed;
            // once finished, only read-write volumes whose path is mounted.
            if (!host.finished || volume.isReadWrite() && StorageUtils.isExternalMounted(volume.path)) {
                // Fragments are reused per id, so repeated calls return the same instance for a
                // volume.
                FileBrowserFragment entry = cache.get(volume.id);
                if (entry == null) {
                    entry = FileBrowserFragment.newInstance(host, volume);
                    cache.put(volume.id, entry);
                }
                seenIds.add(volume.id);
                result.add(entry);
            }
        }
        // Fragments for ids not listed in this pass are evicted. ConcurrentHashMap's iterator
        // tolerates removal during iteration.
        for (Map.Entry<ConsentKey, FileBrowserFragment> cached : cache.entrySet()) {
            ConsentKey id = cached.getKey();
            if (!seenIds.contains(id)) {
                cache.remove(id);
            }
        }
        return result;
    }
}
