package unnamed

import java.security.cert.Certificate

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

class CertificateCheckLambda(
    @JvmField val trustManager: bh0,
    @JvmField val x509TrustManagerExtensions: wn2,
    @JvmField val hostname: a2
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
