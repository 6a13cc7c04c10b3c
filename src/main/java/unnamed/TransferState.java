/*
 * Mutable transfer progress: status starting at TaskState.INITIAL, offset starting at zero and an
 * empty payload bundle.
 */
package unnamed;

public final class TransferState {
    public int status = TaskState.INITIAL;

    public long offset = 0;

    public DataBundle payload = new DataBundle();
}
