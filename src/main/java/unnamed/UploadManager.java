package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Writes the files of an upload a remote device sends here. status is the reply to the client's
 * last control message. bytesDone is the size of the current file, bytesBase what has arrived of
 * it; frames that come while it is open are its bytes.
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
    private OutputStream out;
    private boolean receiving;
    private boolean failed;
    private boolean opened;
    /** The last cancel closed a file that came whole (a FINISH): more files may follow. */
    boolean accepted;

    UploadManager(ArrayList<StorageFile> files, StorageFile rootFile, FinishListener callback) {
        this.files = files;
        this.rootFile = rootFile;
        this.callback = callback;
        status.type = ControlStatus.PROGRESS;
    }

    /**
     * Opens the file at currentIndex for writing from its start. A start leaves a file that is
     * already there alone and asks (RETRY); a resume writes it over. CANCEL tells the client to send.
     */
    public final synchronized void openNextFile(boolean resume) {
        close();
        receiving = false;
        opened = false;
        if (currentIndex < 0 || currentIndex >= files.size()) {
            status.type = ControlStatus.ERROR;
            return;
        }
        StorageFile file = files.get(currentIndex);
        if (!resume && file.exists()) {
            status.type = ControlStatus.RETRY;
            return;
        }
        try {
            file.createFile();
            out = new StorageFile(file.volume, file.path.normalized).openOutputStream2();
            failed = false;
            opened = true;
            receiving = bytesDone > bytesBase;
            status.type = ControlStatus.CANCEL;
            if (!receiving) {
                close();
            }
        } catch (IOException e) {
            status.type = ControlStatus.ERROR;
        }
    }

    /** Takes a frame of the file being received; false when none is. */
    final synchronized boolean write(byte[] frame) {
        if (!receiving) {
            return false;
        }
        try {
            if (out != null) {
                out.write(frame);
            }
        } catch (IOException e) {
            failed = true;
            close();
        }
        bytesBase += frame.length;
        SessionEvents.addActivityTime(frame.length);
        if (bytesBase >= bytesDone) {
            receiving = false;
            close();
        }
        return true;
    }

    /** True while frames of the current file are still to come. */
    final synchronized boolean isReceiving() {
        return receiving;
    }

    private void close() {
        if (out != null) {
            try {
                out.close();
            } catch (IOException ignored) {
            }
            out = null;
        }
    }

    /**
     * Ends the current file; one that has not arrived whole is deleted, and counts as a failed
     * receive. A kept upload is over: no file is current any more. True when a file was deleted.
     */
    public final synchronized boolean cancel(boolean keep) {
        close();
        accepted = opened && !receiving && !keep;
        receiving = false;
        boolean dropped = opened && (failed || bytesBase < bytesDone);
        if (dropped) {
            files.get(currentIndex).delete();
            SessionEvents.receiverRegistered();
        }
        opened = false;
        if (keep) {
            currentIndex = files.size();
        }
        return dropped;
    }
}
