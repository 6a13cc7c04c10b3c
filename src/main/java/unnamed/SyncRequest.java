package unnamed;

/**
 * Sends an upload request to the remote device at path; the reply, the accepted file indices,
 * goes to the callback.
 */
public final class SyncRequest {
    public SyncRequest(FolderListing request, Callback<FileSortState> callback, String path) {
        throw new UnsupportedOperationException("pending");
    }
}
