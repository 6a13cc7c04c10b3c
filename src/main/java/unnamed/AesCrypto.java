/*
 * Encrypts byte arrays under a fresh random 32-byte key and decrypts them again, with the key
 * carried inside the output itself. encrypt draws the key, and encryptWithKey runs the cipher and
 * prepends the IV the cipher chose, so the result is laid out as key, then IV, then ciphertext.
 * decrypt and splitAndDecrypt peel off the first 32 bytes as the key, and decryptWithKey then
 * takes one cipher block as the IV. Both directions size the key through padKey, and the key
 * algorithm, transform and digest names come from CipherTransforms.
 */
package unnamed;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class AesCrypto {
	/**
	 * Returns null below 16 bytes and cuts anything over 128 bytes down to 128. Otherwise it
	 * zero-extends the key to the next of 16, 24, 32, 64 or 128 bytes. For example, 20 bytes
	 * become 24 with four trailing zeros, while 32 bytes pass through unchanged.
	 */
	private static byte[] padKey(byte[] keyBytes) {
		if (keyBytes == null || keyBytes.length < 16) {
			return null;
		}
		if (keyBytes.length > 128) {
			byte[] arr = new byte[128];
			System.arraycopy(keyBytes, 0, arr, 0, arr.length);
			return arr;
		}
		int[] lengths = new int[]{ 16, 24, 32, 64, 128 };
		for (int len : lengths) {
			if (keyBytes.length < len) {
				byte[] arr = new byte[len];
				System.arraycopy(keyBytes, 0, arr, 0, arr.length);
				keyBytes = arr;
				break;
			}
			if (keyBytes.length == len) {
				break;
			}
		}
		return keyBytes;
	}
    public static byte[] encrypt(byte[] bytes) {
		if (bytes == null) {
			return null;
		}
		byte[] key = RandomUtils.randomBytes(32);
        return ArrayUtils.concat(key, encryptWithKey(key, bytes));
    }

	private static byte[] encryptWithKey(byte[] key, byte[] byteArr) {
		if (byteArr == null) {
			return null;
		}
		try {
			key = padKey(key);
			SecretKeySpec secretKeySpec = new SecretKeySpec(key, CipherTransforms.getKeyAlgorithm());

			Cipher cipher = Cipher.getInstance(CipherTransforms.getCipherTransform());
			cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec);
			byte[] result =  cipher.doFinal(byteArr);
			// The IV that init generated goes in front of the ciphertext so decryptWithKey can
			// rebuild it.
			return ArrayUtils.concat(cipher.getIV(), result);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public static byte[] decrypt(byte[] secretBytes) {
		if (secretBytes == null) {
			return null;
		}
		return splitAndDecrypt(secretBytes);
	}

	private static byte[] splitAndDecrypt(byte[] secretBytes) {
		if (secretBytes == null) {
			return null;
		}
		// Expects at least 32 bytes: the first 32 are the key written by encrypt, and the rest is
		// IV plus ciphertext.
		byte[] key = new byte[32];
		byte[] arr = new byte[secretBytes.length - key.length];
		System.arraycopy(secretBytes, 0, key, 0, key.length);
		System.arraycopy(secretBytes, key.length, arr, 0, arr.length);
		return decryptWithKey(key, arr);
	}

	private static byte[] decryptWithKey(byte[] key, byte[] secretBytes) {
		try {
			key = padKey(key);
			SecretKeySpec secretKeySpec = new SecretKeySpec(key, CipherTransforms.getKeyAlgorithm());

			Cipher cipher = Cipher.getInstance(CipherTransforms.getCipherTransform());

			// Takes the stored IV to be exactly one cipher block long, and treats every byte after
			// it as ciphertext.
			byte[] iv = new byte[cipher.getBlockSize()];
			byte[] encrypted = new byte[secretBytes.length - iv.length];
			System.arraycopy(secretBytes, 0, iv, 0, iv.length);
			System.arraycopy(secretBytes, iv.length, encrypted, 0, encrypted.length);
			// the IV is stored in front of the encrypted data
			IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);

			cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, ivParameterSpec);
			return cipher.doFinal(encrypted);
		}
		catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Hashes the whole buffer with the configured digest, returning null when that algorithm is
	 * unavailable.
	 */
	public static byte[] digest2(byte[] buffer) {
		try {
			MessageDigest messageDigest = MessageDigest.getInstance(CipherTransforms.getDigestAlgorithm());
			return messageDigest.digest(buffer);
		}
		catch (NoSuchAlgorithmException e) {}
		return null;
	}
}
