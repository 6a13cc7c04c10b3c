/*
 * Hostname check for HTTPS connections. Without a stored certificate it defers to the default
 * verifier. Otherwise it accepts a session only if the stored certificate's signature verifies
 * against the public key of the peer's first chain certificate, and the hostname is not consulted.
 */
package unnamed;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;
import javax.security.cert.X509Certificate;

final class PinnedCertVerifier implements HostnameVerifier {
    final X509Certificate certificate;

    PinnedCertVerifier(X509Certificate cert) {
        certificate = cert;
    }

    @Override
    public final boolean verify(final String hostname, final SSLSession session) {
        if (this.certificate == null) {
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }

        try {
            final X509Certificate cert = session.getPeerCertificateChain()[0];
            certificate.verify(cert.getPublicKey());
            return true;
        } catch (final Exception ex) {
            // Any failure, including an empty chain or a signature that does not verify, rejects
            // the session.
            return false;
        }
    }
}
