/*
 * Reference to a DeviceRecord with a version number; built directly it takes version 1, while from
 * a DataBundle each field sits at its FileRefField constant minus one.
 */
package unnamed;

public final class PlainFileRef {
    public final DeviceRecord file;

    public final int version;

    public PlainFileRef(DeviceRecord file) {
        this.file = file;
        this.version = 1;
    }

    public PlainFileRef(DataBundle bundle) {
        this.file = new DeviceRecord(bundle.getBundle(FileRefField.FILE - 1), false);
        this.version = bundle.getInt(FileRefField.VERSION - 1);
    }
}
