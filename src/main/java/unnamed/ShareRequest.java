/*
 * Request or reply about sharing files with a target key, carrying a name, a result kind and, for
 * kind OK, a list of FileItem entries. Kind holds four codes starting at 1, and the bundle stores
 * kind minus one so the reading side maps it back by indexing Kind.values(). Items are written and
 * read only when the kind is OK.
 */
package unnamed;

import java.util.ArrayList;

public final class ShareRequest {
    private final String name;

    private final KeyBytes target;

    public int kind = Kind.OK;

    public ArrayList<FileItem> items;

    public ShareRequest(String name, KeyBytes id) {
        this.name = name;
        this.target = id;
    }

    /**
     * Leaves name and target null, so toProto needs the fields set through another constructor.
     */
    public ShareRequest() {
        this.name = null;
        this.target = null;
    }

    /**
     * target must be non-null here; with kind OK, a null items list is written as an empty array.
     */
    public final DataBundle toProto() {
        DataBundle bundle = new DataBundle();

        bundle.put(0, name);
        bundle.put(1, target.toStore());
        bundle.put(2, kind - 1);

        if (kind == Kind.OK) {
            ProtoArray items1 = new ProtoArray();

            if (items != null) {
                for (FileItem item : items) {
                    items1.add(item.toPersistent());
                }
            }

            bundle.put(3, items1);
        }

        return bundle;
    }

    public ShareRequest(DataBundle bundle) {
        this.name = bundle.getString(0);
        this.target = KeyBytes.ofStore(bundle.getBundle(1));

        // A stored 2 indexes the code array to DENIED (3), matching the minus one applied when
        // writing.
        kind = Kind.values()[bundle.getInt(2)];

        if (kind == Kind.OK) {
            ProtoArray arr = bundle.getArray(3);

            // Capacity is set to the stored count, since each entry becomes exactly one FileItem.
            items = new ArrayList<>(arr.items.size());

            for (int i = 0; i < arr.items.size(); i++) {
                DataBundle proto = arr.getBundle(i);
                FileItem item = new FileItem(proto);

                items.add(item);
            }
        }
    }

    public static final class Kind {
        public static final int OK = 1;

        public static final int NOT_FOUND = 2;

        public static final int DENIED = 3;

        public static final int FAILED = 4;

        private static final int[] ALL = new int[]{OK, NOT_FOUND, DENIED, FAILED};

        /**
         * Returns a copy, so callers cannot change the shared array used for decoding.
         */
        public static int[] values() {
            return ALL.clone();
        }
    }
}
