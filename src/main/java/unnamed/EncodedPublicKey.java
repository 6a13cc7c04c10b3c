/*
 * Parses an X.509-encoded public key using the algorithm name from KeyAlgorithms.keyAlgorithm()
 * and holds the result. An unknown algorithm or malformed bytes surface as the declared checked
 * exceptions, so a built instance always holds a parsed key.
 */
package unnamed;

import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

public final class EncodedPublicKey {
    public final PublicKey publicKey;

    public EncodedPublicKey(byte[] encodedKey) throws NoSuchAlgorithmException, InvalidKeySpecException {
        this(encodedKey, KeyAlgorithms.keyAlgorithm());
    }

    private EncodedPublicKey(byte[] encodedKey, String algorithm) throws NoSuchAlgorithmException, InvalidKeySpecException {
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(encodedKey);
        KeyFactory keyFactory = KeyFactory.getInstance(algorithm);
        this.publicKey = keyFactory.generatePublic(keySpec);
    }
}
