/*
 * A constructor, or execute for copy and move, calls setUp. setUp subscribes to storage changes,
 * shows the task UI and starts the scan. When the scan ends, scanned records the totals and posts
 * the UI's stop. start then runs the work on a new thread. run handles each found entry, then the
 * pending folders, and posts one end callback that matches the final displayMode. stop, called
 * directly or on a storage change, sets a flag that the loops check.
 */
package unnamed;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies, moves or deletes scanned entries on this device, reporting to a task UI: first the
 * scan, then, when the UI plays it, the work on a worker thread.
 */
public final class SendTask {
    private static final String TAG = "ddq";

    public static final class Mode {
        public static final int COPY = 1;
        public static final int MOVE = 2;

        private Mode() {}
    }

    private final FileScanTask scan;
    private final int mode;
    private final StorageFile source;
    private StorageFile target;
    private TaskController task;
    private final AppEventListener storagesListener = new ActionObserver(this);
    private volatile boolean stopped = false;
    private SpeedMeter progress;

    /** Entries to handle, entries done and their bytes, as the task UI reads them. */
    public int state;
    public int repeat;
    public long length;

    /** Deletes the scanned selection. */
    public SendTask(FileScanTask scan, TaskController task) {
        this.scan = scan;
        // A mode of 0 marks a delete; run and copy test for it.
        mode = 0;
        source = null;
        setUp(task, TaskKind.DELETE);
    }

    /**
     * Only takes the buffer's contents. Nothing is shown or scanned until execute gives the
     * destination and the task UI.
     */
    public SendTask(ItemsBuffer buffer) {
        scan = buffer.contents;
        mode = buffer.mode;
        source = buffer.source;
    }

    /** Copies or moves the buffered selection into destination. */
    public final void execute(StorageFile destination, TaskController task) {
        target = destination;
        setUp(task, mode == Mode.MOVE ? TaskKind.MOVE : TaskKind.COPY);
    }

    private void setUp(TaskController task, int kind) {
        this.task = task;
        task.controller = new ControllerBridge(this, false);
        task.state = kind;
        task.displayMode = TaskState.IDLE;
        EventRegistry.subscribe(EventType.StoragesUpdated, storagesListener);
        task.start();
        // The UI is already up while the scan runs; scanned is called when the scan completes.
        scan.start2(this::scanned);
    }

    private void scanned() {
        state = scan.found.size();
        length = scan.totalSize;
        // displayMode is set before the post, so a start that follows the UI's stop sees SCANNED.
        task.displayMode = TaskState.SCANNED;
        MainThread.post(task::stop);
    }

    public final void start() {
        // A second play, or one before the scan ends, does nothing; SCANNED turns into STREAMING
        // at once.
        if (task.displayMode != TaskState.SCANNED) return;
        task.displayMode = TaskState.STREAMING;
        // The meter gets the scanned byte total, so it can work out speed and time left against
        // it.
        progress = new SpeedMeter(length);
        new Thread(this::run).start();
    }

    public final void stop() {
        stopped = true;
        scan.cancel();
    }

    final void onStoragesUpdated() {
        // The task stops if the scanned root's volume is no longer mounted read-write, or, for
        // copy and move, the destination's volume.
        if (!available(scan.root) || (target != null && !available(target.volume))) {
            stop();
        }
    }

    private static boolean available(VendorEntry volume) {
        return StorageUtils.isExternalMounted(volume.path) && volume.isReadWrite();
    }

    private void run() {
        boolean failed = false;
        for (int i = 0; i < scan.found.size() && !stopped; i++) {
            StorageFile entry = scan.found.get(i);
            // The UI gets the 1-based entry number and the entry's path before the entry is
            // handled.
            task.eventHandler.scheduleAction(i + 1, entry.path.normalized, false);
            // A failed entry marks the task failed, but the loop goes on; repeat counts only the
            // entries that succeed.
            if (mode == 0 ? entry.deleteRecursive() : copy(entry)) {
                repeat++;
            } else {
                failed = true;
            }
        }
        // The selected folders go last: deleted, or for a move emptied by now.
        if (!stopped && !failed && (mode == 0 || mode == Mode.MOVE)) {
            for (StorageFile entry : scan.pending) {
                entry.deleteRecursive();
            }
        }
        // Once unsubscribed, no later storage change can set stopped while the result is being
        // chosen.
        storagesListener.unsubscribeAll();
        // A stop wins over a failure: a task that was both ends as skip.
        if (stopped) {
            task.displayMode = TaskState.STOPPED;
            MainThread.post(task::skip);
        } else if (failed) {
            task.displayMode = TaskState.ERROR;
            MainThread.post(task::onError);
        } else {
            task.displayMode = TaskState.FINISHED;
            MainThread.post(task::onFinish);
        }
    }

    // Copies one scanned file, or makes one empty folder, under target at its place below source.
    private boolean copy(StorageFile entry) {
        String base = source.path.normalized;
        // Example: with source /a and entry /a/b/c.txt, the relative path is /b/c.txt under
        // target; with source / the whole path is kept.
        String relative = entry.path.normalized.substring(base.equals("/") ? 0 : base.length());
        StorageFile copy = new StorageFile(target, relative);
        if (entry.isDirectory()) {
            // A folder that already exists counts as done, so copying into an existing tree
            // succeeds.
            return copy.exists() || copy.mkdirs2();
        }
        // An existing file is never overwritten: that entry fails, and the task ends through
        // onError.
        if (copy.exists() || !copy.createFile()) {
            return false;
        }
        byte[] buffer = new byte[64 * 1024];
        try (InputStream in = entry.openRead(); OutputStream out = copy.openOutputStream2()) {
            int read;
            while (!stopped && (read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                progress.addSample(read);
                progress.recalculate();
                task.setLabels(progress.totalBytes, progress.speedText, progress.getEtaText());
                task.eventHandler.scheduleUpdate();
            }
        } catch (Exception e) {
            // Any read or write error removes the partial copy.
            copy.delete();
            return false;
        }
        // A stop mid-file ends the read loop early; the partial copy is deleted and the entry
        // counts as not done.
        if (stopped) {
            copy.delete();
            return false;
        }
        // For a move, the source file is deleted only after a full copy; the entry succeeds only
        // if that delete succeeds.
        return mode != Mode.MOVE || entry.delete();
    }
}
