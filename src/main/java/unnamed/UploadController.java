/*
 * Uploads the files found under rootPath to a remote directory, one at a time, with each step
 * driven by the remote device's replies. The constructor subscribes to storage updates, creates
 * the TaskController with UploadCallbacks and starts scanFiles, which gathers files and folders
 * relative to rootPath. When UploadResultCallback supplies selectedIndices, advance() walks them.
 * openEntry opens a stream and sends START or RESUME, and replies in UploadStateCallback lead to
 * resume(), which writes the file with UploadFutureListener watching. transfer.displayMode is the
 * shared state every step checks. hasSelection decides whether a stop needs a round trip to the
 * device first.
 */
package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import io.netty.channel.ChannelFuture;

public class UploadController {
    private static final String TAG = "ddi";
    final Session context;
    final KeyBytes settings;
    /**
     * files and entries are appended together for each file, so one index names the same file in
     * both. selectedIndices holds indices into them.
     */
    final ArrayList<TransferEntry> files = new ArrayList<TransferEntry>();
    final ArrayList<String> folderNames = new ArrayList<String>();
    final ArrayList<StorageFile> entries = new ArrayList<StorageFile>();

    final String remoteDir;
    final String rootPath;

    final TaskController transfer;

    final FileScanTask taskQueue;
    private final AppEventListener storagesListener;

    /**
     * Set true by UploadResultCallback once the device has selected files. While it is true, the
     * request methods message the device first; UploadStateCallback then clears it and calls them
     * again so they finish directly.
     */
    AtomicBoolean hasSelection = new AtomicBoolean(false);
    AtomicBoolean aborted = new AtomicBoolean(false);
    ArrayList<Integer> selectedIndices;
    SpeedMeter progress;

    /**
     * Bytes of the current file written so far, as last reported by UploadFutureListener.
     * openEntry and completeChunk reset it to 0.
     */
    long bytesDone = 0;
    long totalBytes = 0;
    /**
     * Position in selectedIndices. It starts at -1 so the first advance() moves it to 0.
     */
    int currentIndex = -1;
    int retryCount = 0;

    private StorageFile currentEntry = null;

    private ParcelFileInputStream stream;
    private ChunkedFileSource channel;

    final ActionListener uploadActionListener;
    final FileStat uploadEvent;
    final Callback<FileStat> eventCallback;

    final FinishListener finishListener;

    /**
     * The end state a request method wants while its STOP_REQUEST is pending. UploadStateCallback
     * replays it when the reply arrives.
     */
    int pendingState;

    public UploadController(Session pending, FileScanTask queue, VendorEntry target, String remoteDir, String rootPath, FinishListener listener) {
        storagesListener = new UploadStorageListener(this);
        uploadActionListener = new UploadActionListener(this);
        uploadEvent = new FileStat();
        eventCallback = new UploadStateCallback(this);

        this.context = pending;
        this.settings = target.id;
        this.remoteDir = remoteDir;
        this.rootPath = rootPath;
        this.taskQueue = queue;
        this.finishListener = listener;
        
        EventRegistry.subscribe(EventType.StoragesUpdated, storagesListener);

        StoreFileHolder.setStoreFile(rootPath);

        TransferController controller = context.services.shortcutActions;
        String name = target.name;
        controller.sourceUrl = this.remoteDir;
        controller.savePath = name;

        transfer = controller.createTask();
        transfer.controller = new UploadCallbacks(this);
        transfer.state = TaskKind.UPLOAD;
        // scanFiles keeps going only while the state stays IDLE.
        transfer.displayMode = TaskState.IDLE;
        transfer.start();

        queue.start2(this::scanFiles);
    }

    private void scanFiles() {
        for (StorageFile entry : taskQueue.found) {
            if (transfer.displayMode != TaskState.IDLE) {
                return;
            }

            String absolutePath = entry.path.normalized;
            // Entries outside rootPath are ignored, "/a/bc" among them when rootPath is "/a/b".
            if (!(absolutePath + "/").startsWith(rootPath.endsWith("/") ? rootPath : rootPath + "/")) continue;

            // For rootPath "/a/b" and entry "/a/b/c.txt", len is 4 and the relative path is
            // "/c.txt". The root folder itself passes the prefix test and yields "".
            int len = rootPath.length();
            if (rootPath.endsWith("/")) len--;
            String relativePath = absolutePath.substring(len);

            if (entry.isDirectory()) {
                folderNames.add(relativePath);
            } else {
                totalBytes += entry.length();
                files.add(new TransferEntry(entry, relativePath));
                entries.add(entry);
            }
        }

        // Checked again after the loop, so a cancel during the scan leaves the state as the cancel
        // set it.
        if (transfer.displayMode != TaskState.IDLE) return;

        transfer.displayMode = TaskState.SCANNED;
        // The state is moved to SCANNED before finishScan is posted to the main thread.
        MainThread.post(this::finishScan);
    }

    private void finishScan() {
        TaskController controller = transfer;
        files.size();
        controller.stop();
    }

    /**
     * uploadEvent is one shared object whose type is overwritten on each send. UploadStateCallback
     * reads that type to tell which event a reply answers.
     */
    private void sendStartEvent() {
        uploadEvent.type = ControlStatus.START;
        uploadEvent.mode = currentIndex;
        context.stateHandler.updateDevice(uploadEvent, eventCallback);
    }

    final void sendResumeEvent() {
        uploadEvent.type = ControlStatus.RESUME;
        uploadEvent.mode = currentIndex;
        context.stateHandler.updateDevice(uploadEvent, eventCallback);
    }

    final void sendFinishEvent() {
        uploadEvent.type = ControlStatus.FINISH;
        // Only the type changes here, so mode keeps the index from the last START or RESUME.
        context.stateHandler.updateDevice(uploadEvent, eventCallback);
    }

    private void enqueueUpload(StorageFile entry) {
        transfer.onHandle(new UploadStartedTask(this, remoteDir, entry.getName()));
    }

    // Resends, skips or re-queues the current file depending on the transfer's fit mode.
    final void applyFitMode() {
        // Chooses how to go on with the current file from the transfer's fitMode.
        switch (StateIndexMap.modeIndex[transfer.fitMode - 1]) {
            case 1: // MODE_SECOND
                sendResumeEvent();
                return;
            case 2: // MODE_THIRD
                finishCurrentFile();
                return;
            default:
                // The default branch covers MODE_FIRST, whose case number 3 has no branch here,
                // and any unmapped mode. It marks the state OPENING and queues an
                // UploadStartedTask for the file.
                StorageFile entry = entries.get(selectedIndices.get(currentIndex));
                transfer.displayMode = TaskState.OPENING;
                MainThread.post(() -> enqueueUpload(entry));
                return;
        }
    }

    final void finishCurrentFile() {
        // The whole file size is credited to the meter, whether the file was sent or skipped.
        TransferEntry entry = files.get(selectedIndices.get(currentIndex));
        progress.addBytesAndReset(entry.size);
        progress.recalculate();
        transfer.setLabels(progress.totalBytes, progress.speedText, progress.getEtaText());
        transfer.eventHandler.scheduleUpdate();
        // A skipped file leaves STREAMING behind, which advance() would take for an end.
        transfer.displayMode = TaskState.FINISHED_FILE;
        advance();
    }

    final void completeChunk() {
        // Takes back the partial bytes of a failed write, so a retry does not count them twice.
        // For example, 300 bytes written means a rollback of 300, and bytesDone returns to 0.
        if (currentEntry != null && bytesDone != 0) {
            progress.rollback(bytesDone);
            progress.recalculate();
            transfer.setLabels(progress.totalBytes, progress.speedText, progress.getEtaText());
            transfer.eventHandler.scheduleUpdate();
            bytesDone = 0;
        }

        // When not muted, the state becomes PENDING_RETRY and an UploadRetryRequest is posted.
        // Otherwise the file is skipped straight away.
        if (!transfer.muted) {
            transfer.displayMode = TaskState.PENDING_RETRY;
            MainThread.post(this::enqueueRetry);
        } else {
            finishCurrentFile();
        }
    }

    private void enqueueRetry() {
        transfer.onDescriptor(new UploadRetryRequest(this, currentEntry.getRelativePath(), currentEntry.getName()));
    }

    // -- State management --

    private void abort() {
        // Sets aborted, so halt() ignores later calls, then closes the channel. The STOP_REQUEST
        // reply is handled by UploadStateCallback, which replays pendingState.
        aborted.set(true);
        closeChannel();

        uploadEvent.type = ControlStatus.STOP_REQUEST;
        context.stateHandler.updateDevice(uploadEvent, eventCallback);
    }

    final void reset() {
        context.stateMachine.advance();

        // Clearing hasSelection first makes requestStopped finish at once, without sending another
        // STOP_REQUEST.
        hasSelection.set(false);
        requestStopped();
    }

    final void requestStopped() {
        // When hasSelection is set, the stop is stored and only sent to the device. Otherwise the
        // transfer stops at once, a skip is posted and the finish listener is notified. The other
        // request methods follow the same two steps.
        if (hasSelection.get()) {
            pendingState = TaskState.STOPPED;
            abort();
        } else {
            changeState(TaskState.STOPPED);
            MainThread.post(transfer::skip);
            finishListener.finished();
        }
    }

    final void requestCancelled() {
        if (hasSelection.get()) {
            pendingState = TaskState.CANCELLED;
            abort();
        } else {
            changeState(TaskState.CANCELLED);
            MainThread.post(transfer::update);
            finishListener.finished();
        }
    }

    final void requestRetry() {
        if (hasSelection.get()) {
            pendingState = TaskState.RETRY;
            // The retry is announced with PAUSE rather than STOP_REQUEST. The PAUSE reply clears
            // hasSelection and calls this method again.
            uploadEvent.type = ControlStatus.PAUSE;
            context.stateHandler.updateDevice(uploadEvent, eventCallback);
        } else {
            changeState(TaskState.RETRY);
            MainThread.post(transfer::onFinish);
            finishListener.finished();
        }
    }

    final void requestPaused() {
        if (hasSelection.get()) {
            pendingState = TaskState.PAUSED;
            abort();
        } else {
            changeState(TaskState.PAUSED);
            MainThread.post(transfer::onReady);
            finishListener.finished();
        }
    }

    final void requestSkipped() {
        if (hasSelection.get()) {
            pendingState = TaskState.SKIPPED;
            abort();
        } else {
            changeState(TaskState.SKIPPED);
            MainThread.post(transfer::release);
            finishListener.finished();
        }
    }

    public final void advance() {
        // The previous file's stream is closed before any state is read.
        closeStream();

        // For example, FINISHED_FILE maps to case 12 and moves on, PAUSED maps to case 5 and
        // returns, and a state with no entry maps to 0 and goes to STOPPED.
        switch (StateIndexMap.transferStateIndex[transfer.displayMode - 1]) {
            case 1: // RETRY
            case 2: // SKIPPED
            case 3: // STOPPED
            case 4: // CANCELLED
            case 5: // PAUSED
            case 6: // ERROR
            case 7: // NONE
                return;
            case 8: // CLOSING
            case 9: // OPENING
            case 10: // PENDING_RETRY
            case 11: // SCANNED
            case 12: // FINISHED_FILE
            case 13: // FINISHED
                currentIndex++;
                // With 3 selected files, currentIndex grows from 2 to 3, and since 2 < 3
                // requestRetry is called instead of opening a file.
                if (selectedIndices.size() - 1 < currentIndex) {
                    requestRetry();
                    return;
                }
                openEntry(false);
                return;
            default:
                changeState(TaskState.STOPPED);
                return;
        }
    }

    private void openEntry(boolean resume) {
        // The index is valid because UploadResultCallback rejects out-of-range or repeated indices
        // before its first advance().
        int index = selectedIndices.get(currentIndex);
        currentEntry = entries.get(index);
        bytesDone = 0;

        if (currentEntry == null) {
            requestStopped();
        } else {
            // The file number passed here is 1-based.
            transfer.eventHandler.scheduleAction(currentIndex + 1, currentEntry.path.normalized, false);
            transfer.displayMode = TaskState.STREAMING;

            // Also releases a stream left open when reopenEntry opens the same file again.
            closeStream();

            try {
                stream = currentEntry.openRead();
                channel = new ChunkedFileSource(stream.getChannel());
                // The channel size travels with the START or RESUME event.
                uploadEvent.size = channel.size;

                if (!resume) sendStartEvent();
                else sendResumeEvent();
            } catch (Exception e) {
                // Any failure while opening is handled like a failed write: a retry prompt, or a
                // skip when muted.
                completeChunk();
            }
        }
    }

    final void reopenEntry() {
        openEntry(true);
    }

    private void closeStream() {
        if (stream == null) return;

        try {
            stream.close();
        } catch (IOException ignored) {
        }
        stream = null;
    }

    public final void changeState(int state) {
        // Cancels the scan and unsubscribes from storage updates before the state changes.
        taskQueue.cancel();

        storagesListener.unsubscribeAll();
        // Must run before the state is overwritten, because closeChannel acts only while UPLOADING
        // or STREAMING.
        closeChannel();
        transfer.displayMode = state;
    }

    final void closeChannel() {
        taskQueue.cancel();
        if (channel == null || transfer.displayMode != TaskState.UPLOADING && transfer.displayMode != TaskState.STREAMING) {
            return;
        }
        // Moved to CLOSING before closing, so UploadFutureListener, which acts only while
        // UPLOADING, ignores the end of the write.
        transfer.displayMode = TaskState.CLOSING;
        try {
            channel.fileChannel.close();
        } catch (Exception ignored) {
        }
        try {
            stream.close();
        } catch (Exception ignored) {
        }
        channel = null;
        stream = null;
    }

    public final void resume() {
        // Writing needs the OPENING or STREAMING state and an open channel. Anything else resets
        // and stops the upload.
        if (!(transfer.displayMode == TaskState.OPENING
                || transfer.displayMode == TaskState.STREAMING) || channel == null) {
            reset();
        } else {
            transfer.displayMode = TaskState.UPLOADING;

            // The netty write uses a progressive promise, so UploadFutureListener gets byte
            // progress. Keep-alive watching pauses here and resumes when the write completes.
            ChannelFuture writeFuture = context.stateMachine.connection.getClient().write(channel, context.stateMachine.connection.getClient().newProgressivePromise());
            context.stateMachine.connection.keepAlive.unwatch();

            writeFuture.addListener(new UploadFutureListener(this));

            context.stateMachine.connection.getClient().flush();
            context.stateMachine.connection.keepAlive.waiting = false;
        }
    }
}
