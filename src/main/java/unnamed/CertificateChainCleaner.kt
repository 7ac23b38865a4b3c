package unnamed

import java.security.GeneralSecurityException
import java.security.cert.Certificate
import java.security.cert.X509Certificate
import javax.net.ssl.SSLPeerUnverifiedException
import javax.net.ssl.X509TrustManager

/**
 * Turns the certificates a server sent into its chain of trust (okhttp's basic certificate chain
 * cleaner): from the server's own certificate, each next one is the certificate that signed the
 * last, taken from the sent ones or from [trustManager]'s trusted issuers, up to a trusted root;
 * sent certificates outside that chain are dropped.
 */
class CertificateChainCleaner(@JvmField val trustManager: X509TrustManager) {

    /** The chain of trust of [chain], sent by [hostname]; throws when it ends at no trusted certificate. */
    @Throws(SSLPeerUnverifiedException::class)
    fun clean(hostname: String, chain: List<Certificate>): List<Certificate> {
        val queue = ArrayDeque(chain)
        val result = mutableListOf<Certificate>(queue.removeFirst())
        var foundTrustedCertificate = false
        followIssuerChain@ for (c in 0 until MAX_SIGNERS) {
            val toVerify = result[result.size - 1] as X509Certificate
            val trusted = trustManager.acceptedIssuers.firstOrNull { verifySignature(toVerify, it) }
            if (trusted != null) {
                if (result.size > 1 || toVerify != trusted) {
                    result.add(trusted)
                }
                if (verifySignature(trusted, trusted)) {
                    return result
                }
                foundTrustedCertificate = true
                continue
            }
            val i = queue.iterator()
            while (i.hasNext()) {
                val signingCert = i.next() as X509Certificate
                if (verifySignature(toVerify, signingCert)) {
                    i.remove()
                    result.add(signingCert)
                    continue@followIssuerChain
                }
            }
            if (foundTrustedCertificate) {
                return result
            }
            throw SSLPeerUnverifiedException("Failed to find a trusted cert that signed $toVerify ($hostname)")
        }
        throw SSLPeerUnverifiedException("Certificate chain too long: $result")
    }

    /** Whether [signingCert] issued and signed [toVerify]. */
    private fun verifySignature(toVerify: X509Certificate, signingCert: X509Certificate): Boolean {
        if (toVerify.issuerX500Principal != signingCert.subjectX500Principal) {
            return false
        }
        return try {
            toVerify.verify(signingCert.publicKey)
            true
        } catch (e: GeneralSecurityException) {
            false
        }
    }

    companion object {
        private const val MAX_SIGNERS = 9
    }
}
