/*
 * Parses a server reply: slot 1 is the expiry, and each entry of the slot 0 bundle is saved to
 * storage under its index plus 10.
 */
package unnamed;

public class VerificationResponse {
    private static final String TAG = "dbq";

    private final DataBundle payload;
    final long expiry;

    public VerificationResponse(byte[] content) {
        DataBundle proto = MessageCodec.parse(content);

        payload = proto.getBundle(0);
        expiry = proto.getLong(1);
        if (payload == null) {
            return;
        }

        for (Integer index : payload.fields.keySet()) {
            byte[] data = payload.getBytes(index);
            StorageUtil.writeFile(String.valueOf(index + 10), data);
        }
    }
}
