package unnamed;

/**
 * A session's file services: the task UI for this device's copy, move and delete, the transfers
 * to and from the remote device, and the slot that receives a remote upload.
 */
public final class ServiceHub {
    private static final String TAG = "ddm";

    final Session session;
    public final TransferController shortcutActions = new TransferController();
    public final ChunkedTransfer groupActions;
    public final DataFlowTask transfer = new DataFlowTask();

    ServiceHub(Session session) {
        this.session = session;
        groupActions = new ChunkedTransfer(session);
    }

    /** True for this device's own session, which has nothing to download or upload. */
    public final boolean isReady() {
        return session.finished;
    }
}
