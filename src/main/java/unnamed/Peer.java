package unnamed;

/**
 * One end of a session's link: the primary one this device opened (Session.stateMachine), or a
 * secondary one the server accepted (Session.pendingRequest).
 */
public class Peer {
    private static final String TAG = "dlp";

    public final Session owner;
    public volatile SessionManager2 connection;
    private DataBundle request;

    Peer(Session owner) {
        this.owner = owner;
    }

    /**
     * Closes the link; the session's status follows when the channel is gone.
     */
    public final void advance() {
        SessionManager2 link = connection;
        if (link != null) {
            link.close();
        }
    }

    public final DataBundle readRequest() {
        return request;
    }

    public final void send(DataBundle message, boolean flag) {
        connection.send(message.toBytes());
    }

    public final void sendError(byte code) {
        connection.send(new byte[]{code});
    }

    public final void sendStatus(byte code) {
        connection.send(new byte[]{code});
    }

    /**
     * A frame other than ping and pong. On an accepted link it is a request; no command handler
     * is joined to the link yet, so each one is answered as a bad request.
     */
    final void onFrame(byte[] frame) {
        if (this == owner.stateMachine) {
            return;
        }
        request = MessageCodec.parse(frame);
        sendError((byte) -2);
    }

    final void onClosed() {
        connection = null;
        if (this == owner.stateMachine) {
            owner.setPrimaryStatus(DeviceStatus.OVERDUE);
        } else if (owner.pendingRequest.compareAndSet(this, null)) {
            owner.setSecondaryStatus(DeviceStatus.OVERDUE);
        }
    }
}
