/*
 * Decrypts a byte array, building the transformation from the key's algorithm plus a shared
 * suffix. A null array returns null, and so does any exception, including one caused by a null key
 * or bad padding.
 */
package unnamed;

import java.security.Key;

import javax.crypto.Cipher;

public final class Decryptor {
    public static byte[] decrypt(byte[] encrypted, Key key) {
        if (encrypted == null) return null;

        try {
            String transformation = key.getAlgorithm() + CipherTransforms.transformationSuffix();
            Cipher cipher = Cipher.getInstance(transformation);
            cipher.init(Cipher.DECRYPT_MODE, key);
            return cipher.doFinal(encrypted);
        } catch (Exception ex) {
            return null;
        }
    }
}
