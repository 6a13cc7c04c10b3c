/*
 * Wraps a 32-byte key and gives it value equality, so it can key hash maps. The bytes come from
 * one of three sources: random, a long followed by random bytes, or slot 0 of a DataBundle. The
 * hash is computed once at construction from the array contents. toString shows an MD5 hex digest
 * of the bytes, cached after the first call.
 */
package unnamed;

import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

@SuppressWarnings("WeakerAccess")
public final class KeyBytes {
    /**
     * of() stores the array as given, so callers should not change it afterwards, or hash would no
     * longer match the contents.
     */
    public final byte[] bytes;
    private String hexCache = null;
    private final int hash;

    public static KeyBytes of(final byte[] bytes) {
        return new KeyBytes(bytes);
    }

    public static KeyBytes ofStore(DataBundle b) {
        return b == null ? null : new KeyBytes(b);
    }

    public KeyBytes() {
        bytes = RandomUtils.randomBytes(32);
        hash = Arrays.hashCode(bytes);
    }

    public KeyBytes(final long keyLong) {
        // The first 8 bytes hold keyLong big-endian and the remaining 24 are random, for 32 in
        // total.
        bytes = ByteBuffer.allocate(32)
                .putLong(keyLong)
                .put(RandomUtils.randomBytes(24))
                .array();
        hash = Arrays.hashCode(bytes);
    }

    private KeyBytes(DataBundle b) {
        bytes = b.getBytes(0);
        // Any length other than 32 is rejected.
        if(bytes.length != 32) throw new RuntimeException();
        hash = Arrays.hashCode(bytes);
    }

    private KeyBytes(final byte[] bytes) {
        if(bytes.length != 32) throw new RuntimeException();
        this.bytes = bytes;
        hash = Arrays.hashCode(bytes);
    }

    public final DataBundle toStore() {
        DataBundle b = new DataBundle();
        b.putBytes(0, bytes);
        return b;
    }

    @Override
    public final String toString() {
        if (hexCache == null) {
            try {
                MessageDigest digest = MessageDigest.getInstance("MD5");
                byte[] messageDigest = digest.digest(bytes);
                BigInteger number = new BigInteger(1, messageDigest);
                // BigInteger drops leading zero hex digits, so the text can be shorter than 32
                // characters.
                hexCache = number.toString(16);
            } catch (NoSuchAlgorithmException ex) {
                ex.printStackTrace();
            }
        }
        return hexCache;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final KeyBytes other = (KeyBytes) obj;
        return Arrays.equals(this.bytes, other.bytes);
    }

    @Override
    public final int hashCode() {
        return hash;
    }
}
