package unnamed;

/**
 * One end of a session's link: the primary one this device opened (Session.stateMachine), or a
 * secondary one the server accepted (Session.pendingRequest).
 */
public class Peer {
    private static final String TAG = "dlp";

    public final Session owner;
    public volatile Connection connection;
    private DataBundle request;

    Peer(Session owner) {
        this.owner = owner;
    }

    /**
     * Closes the link; the session's status follows when the channel is gone.
     */
    public final void advance() {
        Connection link = connection;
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
     * A frame of a file on its way here: a download's on the primary link, an upload's on an
     * accepted one.
     */
    final void onData(byte[] frame) {
        UploadManager upload = owner.services.transfer.uploadTask;
        if (this == owner.stateMachine) {
            owner.services.groupActions.onData(frame);
        } else if (upload != null) {
            upload.write(frame);
        }
    }

    /**
     * A frame other than ping and pong: a reply on the primary link, or the remote's status of it
     * (one byte above 1, OK or INFO, when it accepted the link), a request on an accepted one. The
     * code check is answered here, the other commands by their handlers; anything else is answered
     * as a bad request.
     */
    final void onFrame(byte[] frame) {
        if (this == owner.stateMachine) {
            if (frame.length == 1 && frame[0] > 1) {
                owner.setPrimaryStatus(frame[0]);
            } else {
                owner.stateHandler.onReply(frame);
            }
            return;
        }
        request = MessageCodec.parse(frame);
        CommandHandler handler = request == null ? null : CommandHandler.of(request.getInt(0));
        if (handler != null) {
            request = request.getBundle(1);
            handler.session = this;
            handler.execute();
            return;
        }
        if (request == null || request.getInt(0) != DeviceRepository.VERIFY) {
            sendError((byte) -2);
            return;
        }
        int code = owner.pendingRequestId.get();
        boolean matched = code != 0 && request.getInt(1) == code;
        if (matched) {
            owner.pendingRequestId.set(0);
            DeviceRegistry.add(owner.config);
            owner.setSecondaryStatus(DeviceStatus.OK);
        }
        DataBundle reply = new DataBundle();
        reply.put(0, matched);
        send(reply, false);
    }

    final void onClosed() {
        connection = null;
        if (this == owner.stateMachine) {
            owner.stateHandler.onClosed();
            owner.setPrimaryStatus(DeviceStatus.OVERDUE);
        } else if (owner.pendingRequest.compareAndSet(this, null) || owner.pendingRequest.get() == null) {
            // The link may have been taken off the session before it closed (drop the incoming link).
            owner.services.transfer.end();
            owner.setSecondaryStatus(DeviceStatus.OVERDUE);
            // A device neither paired nor linked any more leaves the list, as one a scan probed.
            if (!owner.config.enabled.get() && !owner.isPrimaryActive()) {
                owner.setShown(false);
            }
        }
    }
}
