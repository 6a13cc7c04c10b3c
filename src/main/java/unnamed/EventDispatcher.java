/*
 * Two roles share this class. An instance tied to a Session tracks a load state, starts a device
 * listing through the session's stateHandler, and keeps one FileBrowserFragment per volume in a
 * cache that collectItems prunes to the current volumes. updateSelection copies those fragments
 * into the activity controller and refreshes the main explorer panel when it shows the same
 * session. The static part calls onEvent for each EventRegistry subscription of a type, directly
 * or through MainThread when the listener's enabled flag is set.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class EventDispatcher {
    private static final String LOG_TAG = "dgh";
    private static final String TAG = "dlo";

    /**
     * Int constants for the load state; values hands out a copy so callers cannot change the
     * shared array.
     */
    public static final class LoadState {
        public static final int IDLE = 1;
        public static final int LOADING = 2;
        public static final int LOADED = 3;
        public static final int FAILED = 4;
        private static final int[] VALUES = {IDLE, LOADING, LOADED, FAILED};

        public static int[] values() {
            return VALUES.clone();
        }

        protected LoadState() {}
    }

    public int state = LoadState.IDLE;
    public ConcurrentHashMap<KeyBytes, FileBrowserFragment> cache = new ConcurrentHashMap<>();

    final Session host;
    final VendorList volumes = new VendorList();

    public EventDispatcher(Session session) {
        host = session;
    }

    public final void load() {
        final EventDispatcher owner = this;
        Session session = owner.host;
        // Only LOADING blocks, so a call in IDLE, LOADED or FAILED starts another listing.
        if (owner.state == LoadState.LOADING) {
            return;
        }
        owner.state = LoadState.LOADING;
        session.stateHandler.listDevices(new ListingCallback(owner));
    }

    void updateSelection() {
        ActivityController nav = host.activityController;
        ArrayList<FileBrowserFragment> list = collectItems();
        // In selection mode the controller's items are left alone, so the fragments shown don't
        // change under a selection.
        if (!nav.selectionMode) {
            nav.items.clear();
            nav.items.addAll(list);
        }
        ActivityController nav1 = host.activityController;
        MainScreenHolder mainScreen = ScreenController.getMainScreen();
        KeyBytes selectedId = nav1.context.getConfigKey();
        DevicePanel panel = mainScreen.explorerView;
        // The explorer panel refreshes only when its session's key equals the controller context's
        // key.
        if (panel.device != null && panel.device.getConfigKey() != null && panel.device.getConfigKey().equals(selectedId)) {
            panel.onStatusChanged();
        }
    }

    public final ArrayList<FileBrowserFragment> collectItems() {
        ArrayList<FileBrowserFragment> result = new ArrayList<>();
        ArrayList<KeyBytes> seenIds = new ArrayList<>();
        for (VendorEntry volume : volumes.volumes) {
            // By precedence this reads !finished || (readWrite && mounted): a session that is not
            // finished keeps every volume, a finished one keeps only read-write volumes whose path
            // is mounted.
            if (!host.finished || volume.isReadWrite() && StorageUtils.isExternalMounted(volume.path)) {
                FileBrowserFragment entry = cache.get(volume.id);
                // Fragments are reused by volume id, so a volume seen again keeps its fragment and
                // its folder stack.
                if (entry == null) {
                    entry = FileBrowserFragment.newInstance(host, volume);
                    cache.put(volume.id, entry);
                }
                seenIds.add(volume.id);
                result.add(entry);
            }
        }
        // Ids not seen in this pass are evicted; ConcurrentHashMap's iterator allows removal while
        // iterating.
        for (Map.Entry<KeyBytes, FileBrowserFragment> cached : cache.entrySet()) {
            KeyBytes id = cached.getKey();
            if (!seenIds.contains(id)) {
                cache.remove(id);
            }
        }
        return result;
    }

    public static void post(EventType type) {
        EventType timeTick = EventType.TimeTick;
        // Listeners receive a null payload.
        EventDispatcher.deliver(type, null);
    }

    public static void postWithPayload(EventType type, Object payload) {
        EventDispatcher.deliver(type, payload);
    }

    private static void deliver(EventType type, Object payload) {
        for (EventRegistry.Subscription subscription : EventRegistry.subscriptions.values()) {
            // Only key presence is tested; subscribe always stores true.
            if (subscription.events.get(type) != null) {
                if (!subscription.listener.enabled) {
                    subscription.listener.onEvent(type, payload);
                    continue;
                }

                // Listeners with enabled set run later through MainThread.post instead of on the
                // caller's thread.
                MainThread.post(() -> deliverTo(subscription, type, payload));
            }
        }

    }

    private static void deliverTo(EventRegistry.Subscription subscription, EventType type, Object payload) {
        subscription.listener.onEvent(type, payload);
    }
}
