package unnamed;

import android.util.Base64;

public final class PackedBytes {
    private static final ProtoArray strings = MessageCodec.create(new byte[] {});

    public static byte[] getBytes() {
        return strings.getBytes(0);
    }

    public static String getText() {
        return strings.getString(1);
    }

    /** Те же байты, что и getBytes(), в Base64 без переносов строк */
    public static String getBytesBase64() {
        return Base64.encodeToString(strings.getBytes(0), Base64.NO_WRAP);
    }
}
