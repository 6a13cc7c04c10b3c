package unnamed;

/**
 * The requests a session sends over its primary link, each answered through a Callback off the
 * main thread.
 */
public class DeviceRepository {
    private static final String TAG = "dlq";

    static final int VERIFY = 1;

    final Session session;
    private Callback pending;

    DeviceRepository(Session session) {
        this.session = session;
    }

    /**
     * Answers with the session's volumes as a VendorList. This device's own volumes are the
     * registry.
     */
    public final void listDevices(Callback callback) {
        if (!session.finished) {
            throw new UnsupportedOperationException("pending");
        }
        deliver(callback, SessionManager.getRegistry());
    }

    /**
     * Answers with a ShareRequest holding the folder's entries, folders first.
     */
    public final void searchLocal(VendorEntry volume, String path, boolean loadSize, Callback callback) {
        if (!session.finished) {
            throw new UnsupportedOperationException("pending");
        }
        ShareRequest result = new ShareRequest(path, volume.id);
        StorageFile folder = new StorageFile(volume.root, path);
        if (!folder.exists()) {
            result.kind = ShareRequest.Kind.NOT_FOUND;
        } else if (!folder.canRead()) {
            result.kind = ShareRequest.Kind.DENIED;
        } else {
            result.items = volume.listFiles(path, false, loadSize, null);
        }
        deliver(callback, result);
    }

    /**
     * Creates the file or folder at filePath on the volume mounted at ownerPath; answers with a
     * DeviceInfoResult.
     */
    public final void loadDevice(String ownerPath, String filePath, boolean isFile, Callback callback) {
        if (!session.finished) {
            throw new UnsupportedOperationException("pending");
        }
        deliver(callback, FileUtils.validateName(findLocalVolume(ownerPath), filePath, isFile));
    }

    /**
     * Renames the entry at oldPath on the volume mounted at ownerPath to newName.
     */
    public final void loadDeviceBySecret(String ownerPath, String oldPath, String newName, boolean isFile, Callback callback) {
        if (!session.finished) {
            throw new UnsupportedOperationException("pending");
        }
        deliver(callback, FileUtils.renameEntry(findLocalVolume(ownerPath), oldPath, newName, isFile));
    }

    private static VendorEntry findLocalVolume(String path) {
        for (VendorEntry volume : SessionManager.getRegistry().volumes) {
            if (volume.path.equals(path)) {
                return volume;
            }
        }
        return null;
    }

    /**
     * Local answers are ready at once: a deferred callback gets them through the main thread,
     * the others on the calling thread.
     */
    private static void deliver(Callback callback, Object result) {
        if (callback.deferred) {
            MainThread.post(() -> callback.onSuccess(result));
        } else {
            callback.onSuccess(result);
        }
    }

    /**
     * Sends the code the other device shows; the answer is whether it matched, and pairs the
     * device when it did.
     */
    public final void verifyCode(int code, Callback callback) {
        SessionManager2 link = session.stateMachine.connection;
        if (link == null) {
            callback.onFailure();
            return;
        }
        DataBundle request = new DataBundle();
        request.put(0, VERIFY);
        request.put(1, code);
        pending = callback;
        link.send(request.toBytes());
    }

    final void onReply(byte[] frame) {
        Callback callback = pending;
        pending = null;
        if (callback == null) {
            return;
        }
        DataBundle reply = frame.length > 1 ? MessageCodec.parse(frame) : null;
        if (reply == null) {
            callback.onFailure();
            return;
        }
        boolean matched = reply.getBoolean(0);
        if (matched) {
            DeviceRegistry.add(session.config);
            session.setPrimaryStatus(DeviceStatus.OK);
        }
        callback.onSuccess(matched);
    }

    final void onClosed() {
        Callback callback = pending;
        pending = null;
        if (callback != null) {
            callback.onFailure();
        }
    }

    /**
     * Sends a control message of a running upload; the answer is the remote's FileStat.
     */
    public final void updateDevice(FileStat event, Callback callback) {
        throw new UnsupportedOperationException("pending");
    }

    public abstract static class Callback {
        public boolean deferred;

        public abstract void onSuccess(Object result);

        public abstract void onFailure();
    }
}
