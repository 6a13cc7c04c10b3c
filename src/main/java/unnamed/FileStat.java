/*
 * File type, mode and size moved in and out of a three-field DataBundle.
 */
package unnamed;

public final class FileStat {
    public int type;

    public int mode = 0;

    public long size = 0;

    public FileStat() {

    }

    public final DataBundle toProto() {
        DataBundle bundle = new DataBundle();
        // type is written minus one and read back by indexing ControlStatus.values() with the
        // stored number, so a type of 1 is stored as 0.
        bundle.put(0, type - 1);
        bundle.put(1, mode);
        bundle.put(2, size);
        return bundle;
    }

    public FileStat(DataBundle bundle) {
        this.type = ControlStatus.values()[bundle.getInt(0)];
        this.mode = bundle.getInt(1);
        this.size = bundle.getLong(2);
    }
}
