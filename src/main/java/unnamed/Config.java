package unnamed;

/** Where a session's requests go on the remote device. */
public final class Config {
    public final String path;

    public Config(String path) {
        this.path = path;
    }
}
