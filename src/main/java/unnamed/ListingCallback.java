/*
 * Merges a fetched volume list into the dispatcher's volume list on success. It marks the state
 * LOADED, appends each returned volume whose id is not yet known and drops known volumes the
 * response no longer contains, then posts updateSelection() to the main thread. On failure it
 * marks the state FAILED and clears the host's activity items.
 */
package unnamed;

import java.util.ArrayList;

final class ListingCallback extends DeviceRepository.Callback {
    final EventDispatcher owner;
    ListingCallback(EventDispatcher eventDispatcher) {
        owner = eventDispatcher;
    }

    @Override
    public final void onSuccess(Object response) {
        VendorList listResult = (VendorList) response;
        owner.state = EventDispatcher.LoadState.LOADED;
        final ArrayList<KeyBytes> serverIds = new ArrayList<>();
        int oldCount = owner.volumes.volumes.size();
        for (int i = 0; i < listResult.volumes.size(); ++i) {
            VendorEntry volume = listResult.get(i);
            if (owner.volumes.findVolume(volume.id) == null) {
                owner.volumes.add(volume);
            }
            serverIds.add(volume.id);
        }
        // If the list was empty before the merge, every entry came from this response and nothing
        // can be stale. Removing inside the loop works because a CopyOnWriteArrayList iterates
        // over a snapshot.
        if (oldCount != 0) {
            for (VendorEntry volume : owner.volumes.volumes) {
                if (!serverIds.contains(volume.id)) {
                    owner.volumes.remove(volume);
                }
            }
        }
        MainThread.post(() -> owner.updateSelection());
    }

    @Override
    public final void onFailure() {
        owner.state = EventDispatcher.LoadState.FAILED;
        owner.host.activityController.items.clear();
    }
}
