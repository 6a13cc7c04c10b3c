/*
 * Joins two byte arrays into a new one, a's bytes first, then b's.
 */
package unnamed;

public final class ArrayUtils {
    /** Null counts as an empty array. */
    public static byte[] concat(byte[] a, byte[] b) {
        if (a == null) a = new byte[0];
        if (b == null) b = new byte[0];
        // For example, {1,2} and null give {1,2}, and two nulls give an empty array.
        byte[] result = new byte[a.length + b.length];
        System.arraycopy(a, 0, result, 0, a.length);
        System.arraycopy(b, 0, result, a.length, b.length);
        return result;
    }
}
