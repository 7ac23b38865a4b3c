/*
 * Validates server certificate chains twice: first with the inherited public-key pinning check,
 * then with the wrapped CustomTrustManager. A chain passes only if both accept it. Accepted
 * issuers come from the wrapped manager alone.
 */
package unnamed

import java.security.cert.CertificateException
import java.security.cert.X509Certificate
import javax.net.ssl.X509TrustManager

class PinnedTrustManager(customTrustManager: CustomTrustManager) : PublicKeyPinningTrustManager() {

    val trustManager : X509TrustManager = customTrustManager

    @Throws(CertificateException::class)
    public override fun checkServerTrusted(chain: Array<out X509Certificate>?, authType: String) {
        // A CertificateException thrown here stops the call before the wrapped manager runs.
        super.checkServerTrusted(chain, authType)
        trustManager.checkServerTrusted(chain, authType)
    }

    override fun getAcceptedIssuers(): Array<X509Certificate> {
        return trustManager.acceptedIssuers
    }
}
