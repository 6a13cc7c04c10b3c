package unnamed;

import java.util.ArrayList;

/**
 * Downloads from and uploads to the session's remote device, one transfer at a time.
 */
public final class ChunkedTransfer {
    private static final String TAG = "ddn";

    final Session session;
    public volatile int state = SessionPhase.IDLE;
    private volatile UploadManager receiver;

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
        session.stateHandler.request(DeviceRepository.DOWNLOAD, message, new Callback<ItemListMessage>() {
            @Override
            public void onResult(Object result) {
                ItemListMessage listing = (ItemListMessage) result;
                for (String folder : listing.names) {
                    new StorageFile(target, folder).mkdirs2();
                }
                // Folders come relative to path, files with their whole path on the volume.
                ArrayList<StorageFile> files = new ArrayList<>();
                for (FileEntry2 entry : listing.items) {
                    files.add(new StorageFile(target.volume.root, entry.name));
                }
                receiver = new UploadManager(files, target, null);
                fetch(0);
            }

            @Override
            public void onRefresh() {
                finish();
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
        }
        int type = index < download.files.size() ? RequestType.OPEN : RequestType.CLOSE;
        DataBundle range = new DataBundle();
        range.put(0, type - 1);
        range.put(1, index);
        int current = index;
        session.stateHandler.request(DeviceRepository.FETCH, range, new Callback<Long>() {
            @Override
            public void onResult(Object size) {
                if (type == RequestType.CLOSE) {
                    finish();
                    return;
                }
                // The bytes follow the reply at once, so the file opens before the next frame.
                download.currentIndex = current;
                download.bytesDone = (Long) size;
                download.bytesBase = 0L;
                download.openNextFile(true);
                if (download.status.type != ControlStatus.CANCEL) {
                    // Its bytes are on their way with nowhere to go: the link closes.
                    session.stateMachine.advance();
                    finish();
                } else if (!download.isReceiving()) {
                    fetch(current + 1);
                }
            }

            @Override
            public void onRefresh() {
                if (type == RequestType.CLOSE) {
                    finish();
                } else {
                    download.cancel(false);
                    fetch(current + 1);
                }
            }
        }, false, reply -> reply.getLong(0));
    }

    /** A frame of the file being downloaded; false when none is. */
    final boolean onData(byte[] frame) {
        UploadManager download = receiver;
        if (download == null || !download.write(frame)) {
            return false;
        }
        if (!download.isReceiving()) {
            // A file that could not be written whole is not kept.
            download.cancel(false);
            fetch(download.currentIndex + 1);
        }
        return true;
    }

    private void finish() {
        receiver = null;
        state = SessionPhase.IDLE;
    }

    /** Sends the scanned selection under rootPath into the folder remoteDir of the remote volume. */
    public final void startUpload(FileScanTask selection, VendorEntry target, String remoteDir, String rootPath) {
        state = SessionPhase.UPLOADING;
        new UploadController(session, selection, target, remoteDir, rootPath, () -> state = SessionPhase.IDLE);
    }
}
