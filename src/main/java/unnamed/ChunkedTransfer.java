package unnamed;

import java.util.ArrayList;

/**
 * Downloads from and uploads to the session's remote device, one transfer at a time. A download
 * runs as a task of the session's TransferController, which this controls.
 */
public final class ChunkedTransfer implements TaskController.Controls {
    private static final String TAG = "ddn";

    final Session session;
    public volatile int state = SessionPhase.IDLE;
    private volatile UploadManager receiver;
    private TaskController task;
    private SpeedMeter progress;
    private int count;
    private int done;
    private long totalBytes;
    private volatile boolean stopped;

    ChunkedTransfer(Session session) {
        this.session = session;
    }

    /**
     * Fetches the items of the remote folder path on the remote volume into this device: into the
     * same folder of its first volume, where files already there are kept. The remote lists what
     * the items hold; each file is then asked for (OPEN) and comes as frames of its bytes.
     */
    public final void startDownload(ArrayList items, String path, KeyBytes volumeId) {
        ProtoArray names = new ProtoArray();
        for (Object item : items) {
            names.add(((FileItem) item).fileName);
        }
        DataBundle message = new DataBundle();
        message.put(0, volumeId.toStore());
        message.put(1, path);
        message.put(2, names);
        StorageFile target = new StorageFile(SessionManager.getRegistry().get(0).root, path);
        state = SessionPhase.DOWNLOADING;
        TransferController controller = session.services.shortcutActions;
        controller.sourceUrl = path;
        controller.savePath = target.volume.name;
        task = controller.createTask();
        task.controller = this;
        task.state = TaskKind.DOWNLOAD;
        task.displayMode = TaskState.IDLE;
        count = 0;
        done = 0;
        totalBytes = 0L;
        stopped = false;
        task.start();
        session.stateHandler.request(DeviceRepository.DOWNLOAD, message, new Callback<ItemListMessage>() {
            @Override
            public void onResult(Object result) {
                ItemListMessage listing = (ItemListMessage) result;
                for (String folder : listing.names) {
                    new StorageFile(target, folder).mkdirs2();
                }
                // Folders come relative to path, files with their whole path on the volume.
                ArrayList<StorageFile> files = new ArrayList<>();
                for (TransferEntry entry : listing.items) {
                    files.add(new StorageFile(target.volume.root, entry.name));
                    totalBytes += entry.size;
                }
                count = files.size();
                receiver = new UploadManager(files, target, null);
                // The task shows the listing, then plays it: fetch(0).
                task.displayMode = TaskState.SCANNED;
                MainThread.post(task::stop);
            }

            @Override
            public void onRefresh() {
                finish(false);
            }
        }, false, ItemListMessage::new);
    }

    private void fetch(int index) {
        UploadManager download = receiver;
        if (download == null) {
            return;
        }
        while (index < download.files.size() && download.files.get(index).exists()) {
            index++;
            done++;
        }
        int type = index < download.files.size() && !stopped ? RequestType.OPEN : RequestType.CLOSE;
        DataBundle range = new DataBundle();
        range.put(0, type - 1);
        range.put(1, index);
        int current = index;
        session.stateHandler.request(DeviceRepository.FETCH, range, new Callback<Long>() {
            @Override
            public void onResult(Object size) {
                if (type == RequestType.CLOSE) {
                    finish(true);
                    return;
                }
                task.eventHandler.scheduleAction(current + 1, download.files.get(current).path.normalized, false);
                // The bytes follow the reply at once, so the file opens before the next frame.
                download.currentIndex = current;
                download.bytesDone = (Long) size;
                download.bytesBase = 0L;
                download.openNextFile(true);
                if (download.status.type != ControlStatus.CANCEL) {
                    // Its bytes are on their way with nowhere to go: the link closes.
                    session.stateMachine.advance();
                    finish(false);
                } else if (!download.isReceiving()) {
                    done++;
                    fetch(current + 1);
                }
            }

            @Override
            public void onRefresh() {
                if (type == RequestType.CLOSE) {
                    finish(false);
                } else {
                    download.cancel(false);
                    fetch(current + 1);
                }
            }
        }, false, reply -> reply.getLong(0));
    }

    /** A frame of the file being downloaded; dropped when none is. */
    final void onData(byte[] frame) {
        UploadManager download = receiver;
        if (download == null || !download.write(frame)) {
            return;
        }
        progress.addSample(frame.length);
        progress.recalculate();
        task.setLabels(progress.totalBytes, progress.speedText, progress.getEtaText());
        task.eventHandler.scheduleUpdate();
        if (!download.isReceiving()) {
            // A file that could not be written whole is not kept.
            if (!download.cancel(false)) {
                done++;
            }
            fetch(download.currentIndex + 1);
        }
    }

    /** The link is gone: a file on its way is not kept, and the download fails. */
    final void end() {
        UploadManager download = receiver;
        if (download != null) {
            download.cancel(true);
            finish(false);
        }
    }

    // The download ends: stopped by the user, failed in part or whole, or done.
    private void finish(boolean ok) {
        TaskController ended = task;
        receiver = null;
        if (stopped) {
            ended.displayMode = TaskState.STOPPED;
            MainThread.post(ended::skip);
        } else if (!ok || done < count) {
            ended.displayMode = TaskState.ERROR;
            MainThread.post(ended::onError);
        } else {
            ended.displayMode = TaskState.FINISHED;
            MainThread.post(ended::onFinish);
        }
        state = SessionPhase.IDLE;
    }

    @Override
    public void play() {
        progress = new SpeedMeter(totalBytes);
        task.displayMode = TaskState.STREAMING;
        fetch(0);
    }

    // The file on its way is still received; the next one is not asked for.
    @Override
    public void halt() {
        stopped = true;
    }

    @Override
    public int getState() {
        return count;
    }

    @Override
    public int getRepeat() {
        return done;
    }

    @Override
    public long getLength() {
        return totalBytes;
    }

    @Override
    public boolean isMuted() {
        return false;
    }

    /** Sends the scanned selection under rootPath into the folder remoteDir of the remote volume. */
    public final void startUpload(FileScanTask selection, VendorEntry target, String remoteDir, String rootPath) {
        state = SessionPhase.UPLOADING;
        new UploadController(session, selection, target, remoteDir, rootPath, () -> state = SessionPhase.IDLE);
    }
}
