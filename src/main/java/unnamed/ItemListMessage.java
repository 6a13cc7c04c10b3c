/*
 * Message carrying a kind, a timestamp, a list of TransferEntry items and a list of names, moved
 * in and out of a DataBundle. Items are stored as their persistent bundles at index 1, names at 2,
 * kind at 0 and timestamp at 3, and both lists keep their order.
 */
package unnamed;

import java.util.ArrayList;

public final class ItemListMessage {
    public ArrayList<TransferEntry> items = new ArrayList<>();

    public ArrayList<String> names = new ArrayList<>();

    public int kind;

    public long timestamp;

    public ItemListMessage() {

    }

    public final DataBundle toProto() {
        DataBundle bundle = new DataBundle();
        ProtoArray items1 = new ProtoArray();
        ProtoArray names1 = new ProtoArray();

        for (TransferEntry item : items) {
            items1.add(item.toPersistent());
        }

        for (String name : names) {
            names1.add(name);
        }

        // kind is written minus one and read back by indexing ResultCode.values() with the stored
        // number, so kind 1 is stored as 0.
        bundle.put(0, kind - 1);
        bundle.put(3, timestamp);
        bundle.put(1, items1);
        bundle.put(2, names1);

        return bundle;
    }

    public ItemListMessage(DataBundle bundle) {
        this.kind = ResultCode.values()[bundle.getInt(0)];
        this.timestamp = bundle.getLong(3);

        ProtoArray itemsArray = bundle.getArray(1);

        for (int i = 0; i < itemsArray.items.size(); i++) {
            this.items.add(new TransferEntry(itemsArray.getBundle(i)));
        }

        ProtoArray namesArray = bundle.getArray(2);

        for (int i = 0; i < namesArray.items.size(); i++) {
            this.names.add(namesArray.getString(i));
        }
    }
}
