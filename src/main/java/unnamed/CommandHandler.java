package unnamed;

/**
 * One request of a connected peer, answered through the peer's link.
 */
public abstract class CommandHandler {
    public Peer session;

    public abstract void execute();
}
