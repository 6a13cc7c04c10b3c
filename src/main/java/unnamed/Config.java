package unnamed;

/** Where a session's requests go on the remote device. */
public final class Config {
    public final String path;

    public Config(String path) {
        this.path = path;
    }

    /** The session's request target, or null while its primary link is closed. */
    public static Config load(Session session) {
        return session.stateMachine.connection == null ? null : new Config(session.config.address);
    }
}
