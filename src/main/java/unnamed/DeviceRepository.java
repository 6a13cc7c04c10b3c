package unnamed;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.function.Function;

/**
 * The requests a session sends over its primary link, each answered through a Callback. A
 * request frame is {0: command, 1: its message}; the remote answers each in turn, with a message
 * or a one-byte error.
 */
public class DeviceRepository {
    private static final String TAG = "dlq";

    static final int VERIFY = 1;
    static final int LIST = 2;
    static final int SEARCH = 3;
    static final int CREATE = 4;
    static final int RENAME = 5;
    static final int UPLOAD = 6;
    static final int CONTROL = 7;
    static final int DOWNLOAD = 8;
    static final int FETCH = 9;

    final Session session;
    private final ConcurrentLinkedQueue<Request> pending = new ConcurrentLinkedQueue<>();

    DeviceRepository(Session session) {
        this.session = session;
    }

    /**
     * Answers with the session's volumes as a VendorList. This device's own volumes are the
     * registry.
     */
    public final void listDevices(Callback callback) {
        if (!session.finished) {
            request(LIST, null, callback, true, reply -> new VendorList(reply.getArray(0)));
            return;
        }
        deliver(callback, SessionManager.getRegistry());
    }

    /**
     * Answers with a ShareRequest holding the folder's entries, folders first.
     */
    public final void searchLocal(VendorEntry volume, String path, boolean loadSize, Callback callback) {
        if (!session.finished) {
            DataBundle message = new DataBundle();
            message.put(0, volume.id.toStore());
            message.put(1, path);
            message.put(2, loadSize);
            request(SEARCH, message, callback, true, ShareRequest::new);
            return;
        }
        deliver(callback, listFolder(volume, path, false, loadSize));
    }

    static ShareRequest listFolder(VendorEntry volume, String path, boolean showHidden, boolean loadSize) {
        ShareRequest result = new ShareRequest(path, volume.id);
        StorageFile folder = new StorageFile(volume.root, path);
        if (!folder.exists()) {
            result.kind = ShareRequest.Kind.NOT_FOUND;
        } else if (!folder.canRead()) {
            result.kind = ShareRequest.Kind.DENIED;
        } else {
            result.items = volume.listFiles(path, showHidden, loadSize, null);
        }
        return result;
    }

    /**
     * Creates the file or folder at filePath on the volume mounted at ownerPath; answers with a
     * DeviceInfoResult.
     */
    public final void loadDevice(String ownerPath, String filePath, boolean isFile, Callback callback) {
        if (!session.finished) {
            DataBundle message = new DataBundle();
            message.put(0, ownerPath);
            message.put(1, filePath);
            message.put(2, isFile);
            request(CREATE, message, callback, true, DeviceInfoResult::new);
            return;
        }
        deliver(callback, FileUtils.validateName(findLocalVolume(ownerPath), filePath, isFile));
    }

    /**
     * Renames the entry at oldPath on the volume mounted at ownerPath to newName.
     */
    public final void loadDeviceBySecret(String ownerPath, String oldPath, String newName, boolean isFile, Callback callback) {
        if (!session.finished) {
            DataBundle message = new DataBundle();
            message.put(0, ownerPath);
            message.put(1, oldPath);
            message.put(2, isFile);
            message.put(3, newName);
            request(RENAME, message, callback, true, DeviceInfoResult::new);
            return;
        }
        deliver(callback, FileUtils.renameEntry(findLocalVolume(ownerPath), oldPath, newName, isFile));
    }

    static VendorEntry findLocalVolume(String path) {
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
        request(VERIFY, code, callback, false, reply -> {
            boolean matched = reply.getBoolean(0);
            if (matched) {
                DeviceRegistry.add(session.config);
                session.setPrimaryStatus(DeviceStatus.OK);
            }
            return matched;
        });
    }

    /**
     * Sends a request; reader makes the answer of the reply. With onMain the answer goes through
     * the main thread, as the views that asked need.
     */
    final synchronized void request(int command, Object message, Callback callback, boolean onMain,
                                    Function<DataBundle, Object> reader) {
        Connection link = session.stateMachine.connection;
        if (link == null) {
            callback.onFailure();
            return;
        }
        DataBundle request = new DataBundle();
        request.put(0, command);
        request.put(1, message);
        pending.add(new Request(callback, onMain, reader));
        link.send(request.toBytes());
    }

    final void onReply(byte[] frame) {
        Request request = pending.poll();
        if (request == null) {
            return;
        }
        DataBundle reply = frame.length > 1 ? MessageCodec.parse(frame) : null;
        if (reply == null) {
            request.run(() -> request.callback.onFailure());
            return;
        }
        Object result = request.reader.apply(reply);
        request.run(() -> request.callback.onSuccess(result));
    }

    final void onClosed() {
        Request request;
        while ((request = pending.poll()) != null) {
            request.run(request.callback::onFailure);
        }
        session.services.groupActions.end();
    }

    /**
     * Sends a control message of a running upload; the answer is the remote's FileStat.
     */
    public final void updateDevice(FileStat event, Callback callback) {
        request(CONTROL, event.toProto(), callback, false, FileStat::new);
    }

    private static final class Request {
        final Callback callback;
        final boolean onMain;
        final Function<DataBundle, Object> reader;

        Request(Callback callback, boolean onMain, Function<DataBundle, Object> reader) {
            this.callback = callback;
            this.onMain = onMain;
            this.reader = reader;
        }

        void run(Runnable answer) {
            if (onMain) {
                MainThread.post(answer);
            } else {
                answer.run();
            }
        }
    }

    public abstract static class Callback {
        public boolean deferred;

        public abstract void onSuccess(Object result);

        public abstract void onFailure();
    }
}
