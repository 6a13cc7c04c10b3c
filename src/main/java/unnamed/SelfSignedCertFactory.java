/*
 * Builds a Netty self-signed certificate valid from now until thirty years ahead, with a 2048-bit
 * key and a SHA1PRNG random source, after registering the Bouncy Castle provider. Any failure is
 * rethrown as a RuntimeException.
 */
package unnamed;

import java.security.SecureRandom;
import java.security.Security;
import java.util.Calendar;
import java.util.Date;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

import io.netty.handler.ssl.util.SelfSignedCertificate;

public class SelfSignedCertFactory {
	private static final String TAG = "dmm";

	public static SelfSignedCertificate createSelfSignedCert() {
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.YEAR, 30);
		try {
			// add the Bouncy Castle key provider
			Security.addProvider(new BouncyCastleProvider());
			SecureRandom r2 = SecureRandom.getInstance("SHA1PRNG");
			return new SelfSignedCertificate("FileCOM", r2, 2048, new Date(), cal.getTime());
		}
		catch (Exception e) {
			throw new RuntimeException("Error create SSC:", e);
		}
	}
}
