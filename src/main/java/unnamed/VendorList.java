/*
 * Holds volumes in a CopyOnWriteArrayList so they can be iterated while other code adds or removes
 * entries. findVolume compares ids linearly and returns the first match or null. The bundle
 * constructor rebuilds one entry per ProtoArray bundle.
 */
package unnamed;

import java.util.concurrent.CopyOnWriteArrayList;

public final class VendorList {
    public final CopyOnWriteArrayList<VendorEntry> volumes = new CopyOnWriteArrayList<>();

    public VendorList() {}

    public VendorList(ProtoArray list) {
        for (int i = 0; i < list.items.size(); ++i) {
            volumes.add(new VendorEntry(list.getBundle(i)));
        }
    }

    public final VendorEntry findVolume(KeyBytes targetId) {
        for (VendorEntry volume : volumes) {
            if (volume.id.equals(targetId)) {
                return volume;
            }
        }
        return null;
    }

    public final VendorEntry get(int idx) {
        return volumes.get(idx);
    }

    public final boolean remove(VendorEntry entry) {
        return volumes.remove(entry);
    }

    public final void add(VendorEntry entry) {
        volumes.add(entry);
    }

    /**
     * Checks every volume without stopping early; an empty list reports true.
     */
    public final boolean allReadWrite() {
        boolean allWritable = true;
        for (VendorEntry volume : volumes) {
            if (!volume.isReadWrite()) {
                allWritable = false;
            }
        }
        return allWritable;
    }
}
