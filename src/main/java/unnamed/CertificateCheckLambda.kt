package unnamed

import java.security.cert.Certificate

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

class CertificateCheckLambda(
    @JvmField val certificatePinner: CertificatePinner,
    @JvmField val unverifiedHandshake: TlsHandshake,
    @JvmField val address: ServerAddress
) : Lambda<Any?>(0), Function0<Any?> {
    /**
     * certificatePinner.certificateChainCleaner must not be null, or invoke throws; the unverified
     * chain is checked against address.url.host.
     */
    override fun invoke(): Any? {
        val path = certificatePinner.certificateChainCleaner!!
        val unverifiedChain: List<Certificate> = unverifiedHandshake.peerCertificates()
        return path.clean(address.url.host, unverifiedChain)
    }
}
