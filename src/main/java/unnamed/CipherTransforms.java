/*
 * Gives the key, cipher and digest algorithm names as fixed strings, and reads a transformation
 * suffix from entry 0 of a table built once by MessageCodec.
 */
package unnamed;

public final class CipherTransforms {
    private static final ProtoArray strings = MessageCodec.create(new byte[] {});

    public static String getKeyAlgorithm() {
        return "AES";
    }

    public static String getCipherTransform() {
        return "AES/CBC/PKCS5Padding";
    }

    public static String getDigestAlgorithm() {
        return "SHA-256";
    }

    public static String transformationSuffix() {
        return strings.getString(0);
    }
}
