/*
 * Negotiates the application protocol for TLS sockets through the standard SSLSocket ALPN calls.
 * configureProtocols writes the offered protocol names into the socket's SSL parameters, and
 * selectedProtocol reads back the protocol the socket reports. supportsAlpn is computed once, when
 * the companion object loads, and reports whether those calls exist on the running JVM.
 */
package unnamed

import javax.net.ssl.SSLSocket

class AndroidAlpnPlatform : AlpnBasePlatform() {

    companion object {
        /** True if `getApplicationProtocol()` is available.  */
        @JvmField
        val supportsAlpn = run {
            // A plain integer version such as "11" gives 11, which is at least 9, so the result is
            // true. A dotted one such as "1.8" gives null from toIntOrNull, so the reflection
            // probe below decides.
            val jvmVersion = System.getProperty("java.specification.version")
            val jvmVersionInt = jvmVersion?.toIntOrNull()
            if (jvmVersionInt != null) {
                jvmVersionInt >= 9
            } else {
                try {
                    SSLSocket::class.java.getMethod("getApplicationProtocol")
                    true
                } catch (ignored: NoSuchMethodException) {
                    false
                }
            }
        }
    }

    @SuppressSignatureCheck
    override fun configureProtocols(sslSocket: SSLSocket, hostname: String?, protocols: List<Protocol>) {
        // The parameters are edited and then assigned back on the socket so that it uses the new
        // protocol list.
        val sslParameters = sslSocket.sslParameters
        sslParameters.applicationProtocols = AlpnBasePlatform.protocolNames(protocols).toTypedArray()
        sslSocket.sslParameters = sslParameters
    }

    @SuppressSignatureCheck
    override fun selectedProtocol(sslSocket: SSLSocket): String? {
        try {
            val selected = sslSocket.applicationProtocol
            // Null and empty both mean no protocol was chosen, so both become null.
            return when (selected) {
                null -> null
                "" -> null
                else -> selected
            }
        } catch (_: UnsupportedOperationException) {
        }
        return null
    }
}
