package unnamed

import java.security.cert.Certificate

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

class CertificateCheckLambda(
    @JvmField val trustManager: CertificatePinner,
    @JvmField val x509TrustManagerExtensions: TlsHandshake,
    @JvmField val hostname: ServerAddress
) : Lambda<Any?>(0), Function0<Any?> {
    /**
     * trustManager.b must not be null, or invoke throws; the unverified chain is checked against
     * hostname.a.e.
     */
    override fun invoke(): Any? {
        val path = trustManager.b!!
        val unverifiedChain: List<Certificate> = x509TrustManagerExtensions.a()
        return path.d(hostname.a.e, unverifiedChain)
    }
}
