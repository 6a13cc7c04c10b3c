/*
 * Status and size read from a DataBundle; the status comes from indexing TaskState.values() with
 * the number stored at index 0.
 */
package unnamed;

public final class TransferResult {
    public final int status;

    public final long size;

    public TransferResult(DataBundle proto) {
        this.status = TaskState.values()[proto.getInt(0)];
        this.size = proto.getLong(1);
    }
}
