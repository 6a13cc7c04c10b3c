/*
 * Sort order, timestamp and a list of integer ids moved in and out of a DataBundle, with the ids
 * kept as a ProtoArray at index 2.
 */
package unnamed;

import java.util.ArrayList;

public final class FileSortState {
    public int sortOrder;

    private long timestamp;

    public final ArrayList<Integer> ids = new ArrayList<>();

    public FileSortState() {

    }

    public final DataBundle toProto() {
        DataBundle bundle = new DataBundle();
        // The order is written minus one, so sortOrder 2 is stored as 1; the reading constructor
        // indexes ResultCode2.values() with the stored number.
        bundle.put(0, this.sortOrder - 1);
        bundle.put(1, this.timestamp);
        ProtoArray array = new ProtoArray();

        for (int id : ids) {
            array.add(id);
        }

        bundle.put(2, array);
        return bundle;
    }

    public FileSortState(DataBundle bundle) {
        this.sortOrder = ResultCode2.values()[bundle.getInt(0)];
        this.timestamp = bundle.getLong(1);
        ProtoArray array = bundle.getArray(2);

        for (int i = 0; i < array.items.size(); i++) {
            ids.add(array.getInt(i));
        }
    }
}
