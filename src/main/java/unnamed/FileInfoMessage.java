/*
 * Mutable message with an enabled flag, optional payload bytes and an extras bundle, read from and
 * written to a DataBundle at indexes 0, 1 and 2.
 */
package unnamed;

public final class FileInfoMessage {
    public boolean enabled = false;

    public byte[] payload = null;

    public DataBundle extras = null;

    public FileInfoMessage() {

    }

    public FileInfoMessage(byte message) {
        enabled = false;
    }

    /**
     * The payload is written only when enabled is true and it is non-null; extras is put every
     * time, even when null.
     */
    public final DataBundle toProto() {
        DataBundle bundle = new DataBundle();
        bundle.put(0, enabled);
        bundle.put(2, extras);

        if (enabled && payload != null) {
            bundle.put(1, payload);
        }

        return bundle;
    }

    public FileInfoMessage(DataBundle bundle) {
        enabled = bundle.getBoolean(0, false);
        payload = bundle.getBytes(1);
        extras = bundle.getBundle(2);
    }
}
