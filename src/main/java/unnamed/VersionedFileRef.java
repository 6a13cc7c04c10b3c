/*
 * DeviceRecord reference with a version and a lock flag, all read from a DataBundle. Each field's
 * index is its FileRefField constant minus one, and the record is built with false as its second
 * argument.
 */
package unnamed;

public final class VersionedFileRef {
    public final DeviceRecord file;

    public final int version;

    public final boolean isLocked;

    public VersionedFileRef(DataBundle bundle) {
        this.file = new DeviceRecord(bundle.getBundle(FileRefField.FILE - 1), false);
        this.version = bundle.getInt(FileRefField.VERSION - 1);
        this.isLocked = bundle.getBoolean(FileRefField.LOCKED - 1);
    }

}
