package unnamed;

/**
 * The requests a session sends over its primary link, each answered through a Callback off the
 * main thread.
 */
public class DeviceRepository {
    private static final String TAG = "dlq";

    final Session session;

    DeviceRepository(Session session) {
        this.session = session;
    }

    public final void verifyCode(int code, Callback callback) {
        throw new UnsupportedOperationException("pending");
    }

    public abstract static class Callback {
        public boolean deferred;

        public abstract void onSuccess(Object result);

        public abstract void onFailure();
    }
}
