package unnamed;

import java.util.ArrayList;

/**
 * Writes the files of an upload a remote device sends here. status is the reply to the client's
 * last control message.
 */
public final class UploadManager {
    private static final String TAG = "ddp";

    final ArrayList<StorageFile> files;
    public final StorageFile rootFile;
    public final FileStat status = new FileStat();
    public final FinishListener callback;
    public long bytesDone;
    public long bytesBase;
    public int currentIndex = -1;

    UploadManager(ArrayList<StorageFile> files, StorageFile rootFile, FinishListener callback) {
        this.files = files;
        this.rootFile = rootFile;
        this.callback = callback;
        status.type = ControlStatus.PROGRESS;
    }

    /** Opens the file at currentIndex for writing, from its start or after its bytes so far. */
    public final void openNextFile(boolean resume) {
        throw new UnsupportedOperationException("pending");
    }

    /** Ends the upload; a kept upload leaves the partial file, otherwise it is deleted. */
    public final void cancel(boolean keep) {
        throw new UnsupportedOperationException("pending");
    }
}
