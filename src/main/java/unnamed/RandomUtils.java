/*
 * Random helpers: randomInt returns a value from min to max inclusive, and randomBytes draws len
 * bytes from a new SecureRandom's generateSeed.
 */
package unnamed;

import java.security.SecureRandom;

public final class RandomUtils {
    private static final String[] CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcedfghijklmnopqrstuvwxyz0123456789".split("");
    public static int randomInt(int min, int max) {
        return min + (int) (Math.random() * (max - min + 1));
    }
    public static byte[] randomBytes(int len) {
        return new SecureRandom().generateSeed(len);
    }
}
