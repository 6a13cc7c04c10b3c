/*
 * Converts DataBundle and ProtoArray to and from a compact binary form built with
 * DataOutputStream, so numbers are big-endian. encode walks the entries and has write add a type
 * byte plus the value, recursing for nested messages. readBundle and readArray read entries until
 * the input is used up, and read dispatches on the type byte. The public readers turn any failure
 * into null.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * The bytes of a DataBundle or ProtoArray: its entries one after another up to the end, each a type
 * byte and its value (a bundle entry starts with its int key). Strings, bytes and nested messages
 * carry their length first.
 */
public final class MessageCodec {
    /**
     * Wire type codes. Changing one breaks every stored or transmitted message.
     */
    private static final int BOOLEAN = 1;
    private static final int INT = 2;
    private static final int LONG = 3;
    private static final int STRING = 4;
    private static final int BYTES = 5;
    private static final int BUNDLE = 6;
    private static final int ARRAY = 7;

    /**
     * Null for null or unreadable bytes.
     */
    public static DataBundle decode(byte[] data) {
        // Any exception, including a ClassCastException or an EOFException from truncated input,
        // becomes null.
        try {
            return data == null ? null : readBundle(data);
        } catch (Exception ex) {
            return null;
        }
    }

    public static DataBundle parse(byte[] data) {
        return decode(data);
    }

    /**
     * Null for null or unreadable bytes.
     */
    public static ProtoArray create(byte[] data) {
        try {
            return data == null ? null : readArray(data);
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Bundle {1: true} encodes as int 1, type byte 1, then byte 1, which is six bytes. Array
     * entries carry no key.
     */
    static byte[] encode(Object message) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            if (message instanceof DataBundle) {
                for (Map.Entry<Integer, Object> e : ((DataBundle) message).map.entrySet()) {
                    out.writeInt(e.getKey());
                    write(out, e.getValue());
                }
            } else {
                for (Object item : ((ProtoArray) message).items) {
                    write(out, item);
                }
            }
            return bytes.toByteArray();
        } catch (IOException ex) {
            throw new IllegalStateException(ex);
        }
    }

    private static void write(DataOutputStream out, Object v) throws IOException {
        if (v instanceof Boolean) {
            out.writeByte(BOOLEAN);
            out.writeBoolean((Boolean) v);
        } else if (v instanceof Integer) {
            out.writeByte(INT);
            out.writeInt((Integer) v);
        } else if (v instanceof Long) {
            out.writeByte(LONG);
            out.writeLong((Long) v);
        } else {
            byte[] data;
            if (v instanceof String) {
                out.writeByte(STRING);
                data = ((String) v).getBytes(StandardCharsets.UTF_8);
            } else if (v instanceof byte[]) {
                out.writeByte(BYTES);
                data = (byte[]) v;
            } else if (v instanceof DataBundle) {
                out.writeByte(BUNDLE);
                data = encode(v);
            } else {
                out.writeByte(ARRAY);
                data = encode((ProtoArray) v);
            }
            // Strings (as UTF-8), bytes and nested messages carry an int length, so "ab" takes 1 +
            // 4 + 2 bytes.
            out.writeInt(data.length);
            out.write(data);
        }
    }

    private static DataBundle readBundle(byte[] data) throws IOException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
        DataBundle bundle = new DataBundle();
        // The stream wraps a byte array, so available() is exactly the bytes left. A later entry
        // with a duplicate key replaces the earlier one through map.put.
        while (in.available() > 0) {
            int key = in.readInt();
            bundle.map.put(key, read(in));
        }
        return bundle;
    }

    private static ProtoArray readArray(byte[] data) throws IOException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
        ProtoArray array = new ProtoArray();
        while (in.available() > 0) {
            array.items.add(read(in));
        }
        return array;
    }

    private static Object read(DataInputStream in) throws IOException {
        // The type byte is read signed, and unknown codes fall through to the length path.
        int type = in.readByte();
        switch (type) {
            case BOOLEAN:
                return in.readBoolean();
            case INT:
                return in.readInt();
            case LONG:
                return in.readLong();
        }
        int length = in.readInt();
        // Rejecting negative or oversized lengths before allocating stops a corrupt header from
        // requesting a huge array. A nested reader also sees only its own slice.
        if (length < 0 || length > in.available()) {
            throw new IOException("bad length " + length);
        }
        byte[] data = new byte[length];
        in.readFully(data);
        // An unknown type is reported only after its length-prefixed payload has been consumed.
        switch (type) {
            case STRING:
                return new String(data, StandardCharsets.UTF_8);
            case BYTES:
                return data;
            case BUNDLE:
                return readBundle(data);
            case ARRAY:
                return readArray(data);
        }
        throw new IOException("bad type " + type);
    }
}
