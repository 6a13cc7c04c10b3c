package unnamed;

import java.util.ArrayList;

/**
 * The slot for an upload a remote device sends here: one at a time, from the accepted request to
 * its last file.
 */
public final class DataFlowTask {
    private static final String TAG = "ddo";

    public volatile int state = SessionPhase.IDLE;
    public UploadManager uploadTask;
    public FileListController download;

    /** Makes the empty folders, then waits for the files, each announced by the client. */
    public final void startUpload(ArrayList<StorageFile> files, ArrayList<StorageFile> foldersToCreate, StorageFile root) {
        for (StorageFile folder : foldersToCreate) {
            folder.mkdirs2();
        }
        uploadTask = new UploadManager(files, root, this::finished);
        state = SessionPhase.UPLOADING;
    }

    // A file was accepted, or the upload ended (all sent, or stopped): the slot is free once the
    // upload is over.
    private void finished() {
        if (!uploadTask.accepted) {
            state = SessionPhase.IDLE;
        }
    }

    /** The link to the remote is gone: what it was sending or fetching ends, a partial file goes. */
    final void end() {
        UploadManager upload = uploadTask;
        FileListController served = download;
        if (state == SessionPhase.IDLE) {
            return;
        }
        if (served != null) {
            served.setState(TaskState.CANCELLED);
        } else if (upload != null) {
            upload.cancel(true);
        }
        download = null;
        state = SessionPhase.IDLE;
    }
}
