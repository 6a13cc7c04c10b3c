package unnamed;

import java.util.ArrayList;

/**
 * Downloads from and uploads to the session's remote device, one transfer at a time.
 */
public final class ChunkedTransfer {
    private static final String TAG = "ddn";

    final Session session;
    public volatile int state = SessionPhase.IDLE;

    ChunkedTransfer(Session session) {
        this.session = session;
    }

    /** Fetches the items of the remote folder path on the remote volume into this device. */
    public final void startDownload(ArrayList items, String path, KeyBytes volumeId) {
        throw new UnsupportedOperationException("pending");
    }

    /** Sends the scanned selection under rootPath into the folder remoteDir of the remote volume. */
    public final void startUpload(FileScanTask selection, VendorEntry target, String remoteDir, String rootPath) {
        state = SessionPhase.UPLOADING;
        new UploadController(session, selection, target, remoteDir, rootPath, () -> state = SessionPhase.IDLE);
    }
}
