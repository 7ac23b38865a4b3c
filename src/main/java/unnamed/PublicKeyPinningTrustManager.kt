package unnamed

import android.util.Base64
import java.security.KeyStore
import java.security.MessageDigest
import java.security.cert.CertificateException
import java.security.cert.X509Certificate
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

/**
 * Trust manager that accepts a server chain only when one of the certificates signed in sequence
 * from its leaf carries a pinned public key: [pins] holds the base64 SHA-256 hashes of the pinned
 * keys (SubjectPublicKeyInfo).
 * With no pins, only the chain's presence is checked. Client certificates are not accepted.
 */
abstract class PublicKeyPinningTrustManager : X509TrustManager {

    /** Base64 SHA-256 hashes of the pinned public keys. */
    open val pins: Set<String> = emptySet()

    private fun isSignedBy(certificate: X509Certificate, issuer: X509Certificate): Boolean =
        try {
            certificate.verify(issuer.publicKey)
            true
        } catch (e: Exception) {
            false
        }

    @Throws(CertificateException::class)
    override fun checkClientTrusted(chain: Array<out X509Certificate>?, authType: String) {
        throw CertificateException("Client certificates are not accepted")
    }

    @Throws(CertificateException::class)
    override fun checkServerTrusted(chain: Array<out X509Certificate>?, authType: String) {
        if (chain.isNullOrEmpty()) {
            throw CertificateException("Empty server certificate chain")
        }
        val pinned = pins
        if (pinned.isEmpty()) return
        val digest = MessageDigest.getInstance("SHA-256")
        for ((index, certificate) in chain.withIndex()) {
            if (index > 0 && !isSignedBy(chain[index - 1], certificate)) break
            val hash = Base64.encodeToString(digest.digest(certificate.publicKey.encoded), Base64.NO_WRAP)
            if (hash in pinned) return
        }
        throw CertificateException("No certificate in the chain carries a pinned public key")
    }

    override fun getAcceptedIssuers(): Array<X509Certificate> = emptyArray()
}

/**
 * Trust manager of the platform's default trust store: it checks chains against the system's
 * trusted certificate authorities.
 */
class CustomTrustManager : X509TrustManager {

    private val delegate: X509TrustManager by lazy {
        val factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        factory.init(null as KeyStore?)
        factory.trustManagers.filterIsInstance<X509TrustManager>().firstOrNull()
            ?: throw IllegalStateException("No X509TrustManager in the default trust store")
    }

    @Throws(CertificateException::class)
    override fun checkClientTrusted(chain: Array<out X509Certificate>?, authType: String?) {
        delegate.checkClientTrusted(chain, authType)
    }

    @Throws(CertificateException::class)
    override fun checkServerTrusted(chain: Array<out X509Certificate>?, authType: String?) {
        delegate.checkServerTrusted(chain, authType)
    }

    override fun getAcceptedIssuers(): Array<X509Certificate> = delegate.acceptedIssuers
}
