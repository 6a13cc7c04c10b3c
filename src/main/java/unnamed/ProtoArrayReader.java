package unnamed;

public final class ProtoArrayReader {
    /**
     * Null for null or unreadable bytes.
     */
    public static ProtoArray read(byte[] data) {
        return MessageCodec.create(data);
    }
}
