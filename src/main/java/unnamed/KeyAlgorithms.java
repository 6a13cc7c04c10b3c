package unnamed;

/**
 * The JCA names of the licence client: the TLS protocol and the public-key algorithm. They are
 * held in packed form like the other hidden constants.
 */
public final class KeyAlgorithms {
    private static final ProtoArray names = MessageCodec.create(new byte[] {});

    public static String getProtocol() {
        return names.getString(0);
    }

    public static String keyAlgorithm() {
        return names.getString(1);
    }
}
