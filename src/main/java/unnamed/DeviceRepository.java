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

    public abstract static class Callback {
        public boolean deferred;

        public abstract void onSuccess(Object result);

        public abstract void onFailure();
    }
}
