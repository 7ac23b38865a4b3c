/*
 * Supplies the peers' X509 certificates as a zero-argument function from the owner's
 * peerCertificatesProvider; a null provider or a non-X509 entry throws.
 */
package unnamed

import java.security.cert.Certificate
import java.security.cert.X509Certificate

import kotlin.jvm.internal.Lambda

class PeerCertificatesLambda(@JvmField val owner: RevocationHelper) : Lambda<List<X509Certificate>>(0), () -> List<X509Certificate> {

    override fun invoke(): List<X509Certificate> {
        val provider = owner.peerCertificatesProvider!!
        return (provider.getCertificates() as Iterable<Certificate?>).map { it as X509Certificate }
    }
}
