/*
 * Runs a one-byte ping and pong exchange over its Connection and starts or stops the channel's
 * IdleHandler. ping sends a 0 byte and marks a reply as awaited; any incoming message clears that
 * mark. A second ping with no message received in between closes the connection.
 */
package unnamed;

public class KeepAliveHandler {
    private static final String TAG = "did";

    private static final byte[] pingPayload = new byte[]{0};

    private static final byte[] pongPayload = new byte[]{1};

    public boolean waiting = false;

    private final Connection manager;

    public KeepAliveHandler(Connection manager) {
        this.manager = manager;
    }

    /**
     * Returns true only for a single-byte ping, which is answered with a pong, or a pong; any
     * other packet returns false so the caller handles it, yet still clears waiting as a sign the
     * peer is alive.
     */
    public final boolean onMessage(byte[] packet) {
        waiting = false;

        if (packet.length != 1) {
            return false;
        } else if (packet[0] == pingPayload[0]) {
            manager.send(pongPayload);
            return true;
        } else {
            return packet[0] == pongPayload[0];
        }
    }

    public final void ping() {
        if (waiting) {
            manager.close();
        } else {
            waiting = true;
            manager.send(pingPayload);
        }
    }

    /**
     * Any exception, such as no IdleHandler in the pipeline, is caught, so the call then has no
     * effect.
     */
    public final void watch() {
        try {
            manager.getClient().pipeline().get(IdleHandler.class).start(manager.client);
        } catch (Exception e) {
            // ignored
        }
    }

    public final void unwatch() {
        try {
            manager.getClient().pipeline().get(IdleHandler.class).stop(manager.client);
        } catch (Exception e) {
            // ignored
        }
    }
}
