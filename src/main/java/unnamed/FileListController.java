/*
 * Lists the held storage files that lie under a path and reports their names relative to that
 * path, split into files and subfolders, through a callback. The constructor sets the status to
 * IDLE, subscribes to storage updates and starts a scan task that runs loadFiles. While filtering,
 * loadFiles drops hidden entries from the task's found list and size total unless they are shown.
 * It skips uncached entries when licensed, then moves the status to SCANNED and reports.
 * stateHolder.status is the state shared by the scan, the storage listener, closeStream and
 * setState, and any status other than IDLE stops the scan without a report.
 */
package unnamed;

import java.util.ArrayList;

/**
 * Scans a list of storage files and reports the files and subfolders found
 * under a given path.
 */
public class FileListController {
    private static final String TAG = "dds";
    /**
     * Closes the stream and marks the listing CANCELLED when the scan root is not mounted or not
     * read-write. setState unsubscribes it.
     */
    private final AppEventListener storagesListener
            = new FileListStorageListener(this);

    public final Session context;

    /**
     * Filled by loadFiles together with the files list it reports, so the same index refers to the
     * same file in both.
     */
    public final ArrayList<StorageFile> matchedEntries = new ArrayList<StorageFile>();

    /**
     * Read and written by loadFiles, setState, closeStream and FileListStorageListener. IDLE means
     * the scan has not yet reported.
     */
    public final TransferState stateHolder = new TransferState();

    private final FinishListener finishListener;
    final FileScanTask taskQueue;

    public interface ListCallback {
        void onListed(ArrayList<TransferEntry> files, ArrayList<String> subFolder, long size);

        void onDone();
    }

    private final ListCallback callback;

    public FileListController(Session host, ArrayList<StorageFile> held, String path, ListCallback callback, FinishListener finishListener) {
        context = host;
        this.callback = callback;
        this.finishListener = finishListener;

        taskQueue = new FileScanTask(held);
        // Set before subscribing and starting the scan, because loadFiles does nothing unless the
        // status is IDLE.
        stateHolder.status = TaskState.IDLE;
        EventRegistry.subscribe(EventType.StoragesUpdated, storagesListener);

        taskQueue.start2(() -> this.loadFiles(path));
    }

    public final void setState(int state) {
        taskQueue.cancel();
        storagesListener.unsubscribeAll();

        // A status still at IDLE means onListed was never sent, so the caller gets onDone instead.
        // Otherwise closeStream runs, and it acts only while UPLOADING or STREAMING. Both checks
        // read the status before it is overwritten below.
        if (this.stateHolder.status == TaskState.IDLE) {
            this.callback.onDone();
        } else {
            closeStream();
        }
        this.stateHolder.status = state;

        // Of all the states, only PAUSED notifies the finish listener here.
        if (state == TaskState.PAUSED) {
            notifyFinished();
        }
    }

    public final void notifyFinished() {
        finishListener.finished();
    }

    public final void closeStream() {
        taskQueue.cancel();

        // Both a channel and an UPLOADING or STREAMING status are needed. Otherwise nothing is
        // closed and the status is left unchanged.
        if (this.channel != null && (this.stateHolder.status == TaskState.UPLOADING
                || this.stateHolder.status == TaskState.STREAMING)) {
            // Set to CLOSING before closing, so FileListFutureListener.operationComplete returns
            // early instead of recording a result for the write that the close ends.
            stateHolder.status = TaskState.CLOSING;
            try {
                // Each close has its own try, so a failure on the channel still lets the stream
                // close. Nulling both fields makes a second call a no-op.
                this.channel.fileChannel.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                this.stream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.channel = null;
            this.stream = null;
        }
    }

    /**
     * Collects the scanned entries under {@code path}; hidden entries are dropped
     * from the scan unless shown, and uncached entries are skipped when licensed.
     */
    private void loadFiles(String path) {
        // Runs only while IDLE, so a scan that finishes after setState or a storage cancel reports
        // nothing.
        if (this.stateHolder.status == TaskState.IDLE) {
            // When this flag is true, hidden entries are kept and listed like any other.
            boolean showHidden = context.config.starred.get();
            ArrayList<TransferEntry> files = new ArrayList<TransferEntry>();
            ArrayList<String> subFolder = new ArrayList<String>();
            CacheStore cacheManager = context.eventListener;

            // Iterates over a copy because hidden entries are removed from taskQueue.found inside
            // the loop.
            for (StorageFile entry : new ArrayList<>(this.taskQueue.found)) {
                // Rechecked for each entry, so a cancel in the middle of the scan ends the method
                // without calling onListed.
                if (this.stateHolder.status == TaskState.IDLE) {
                    if (!(showHidden || !entry.path.hasHiddenSegment)) {
                        FileScanTask s2 = this.taskQueue;
                        // totalSize shrinks only when the removal succeeded and the entry is a
                        // file. This keeps totalSize the sum of the file lengths still in found.
                        if (s2.found.remove(entry)) {
                            if (entry.isFile()) {
                                s2.totalSize -= entry.length();
                            }
                            s2.directories.remove(entry);
                            s2.files.remove(entry);
                        }
                    } else if (LicenseState.isLicensed()
                            && !cacheManager.contains(entry.volume.id, entry.path)) {
                        // not in the cache: skip
                    } else {
                        // Reached for entries that are visible or shown while hidden, and, when
                        // licensed, also present in the cache.
                        String absolutePath = entry.path.normalized;

                        // A slash is added to the prefix. With path "/a/b", "/a/b/c" matches,
                        // while "/a/bc" and "/a/b" itself do not.
                        if (absolutePath.startsWith(path.endsWith("/") ? path : path + "/")) {
                            // The length leaves out any trailing slash, so the name keeps its
                            // leading slash. For path "/a/b/" and entry "/a/b/c/d.txt", len is 4
                            // and subName is "/c/d.txt".
                            int len = path.length();
                            if (path.endsWith("/")) len--;

                            String subName = absolutePath.substring(len);
                            if (entry.isDirectory()) {
                                subFolder.add(subName);
                            } else {
                                files.add(new TransferEntry(entry));
                                this.matchedEntries.add(entry);
                            }
                        }
                    }
                } else return;
            }
            // A final check, so a cancel that arrives after the last entry still suppresses
            // onListed.
            if (this.stateHolder.status != TaskState.IDLE) return;
            // Set before onListed, so a later setState closes the stream instead of sending
            // onDone.
            this.stateHolder.status = TaskState.SCANNED;
            // The reported size is the task's total over all remaining found files, not only the
            // ones under path.
            this.callback.onListed(files, subFolder, this.taskQueue.totalSize);
        }
    }

    /**
     * closeStream sets these to null after closing them.
     */
    public ChunkedFileSource channel;
    public ParcelFileInputStream stream;
}
