package unnamed

import javax.net.ssl.SSLSocket

/**
 * Protocols an HTTP connection can speak, by the names that ALPN negotiates.
 */
enum class Protocol(private val protocol: String) {
    HTTP_1_0("http/1.0"),
    HTTP_1_1("http/1.1"),
    HTTP_2("h2"),
    H2_PRIOR_KNOWLEDGE("h2_prior_knowledge"),
    QUIC("quic");

    /** The name used in ALPN. */
    override fun toString(): String = protocol

    companion object {
        /** The protocol by its constant name ("HTTP_1_0") or its ALPN name ("http/1.0"). */
        @JvmStatic
        fun forName(name: String): Protocol =
            entries.firstOrNull { it.name == name || it.protocol == name }
                ?: throw IllegalArgumentException("Unexpected protocol: $name")
    }
}

/**
 * Platform hooks for application-layer protocol negotiation (ALPN) on TLS sockets. This base does
 * no negotiation; platforms that support it override both hooks.
 */
open class AlpnBasePlatform {

    /** Offers [protocols] on [sslSocket] before its handshake, for the given [hostname]. */
    open fun configureProtocols(sslSocket: SSLSocket, hostname: String?, protocols: List<Protocol>) {
    }

    /** The protocol the handshake of [sslSocket] agreed on, or null when none was negotiated. */
    open fun selectedProtocol(sslSocket: SSLSocket): String? = null

    /**
     * Reports a leaked connection with [message]; [stackTrace] (a Throwable made where the call
     * was started) tells where.
     */
    open fun logCloseableLeak(message: String, stackTrace: Any?) {
        val where = (stackTrace as? Throwable)?.let { "\n" + it.stackTraceToString() } ?: ""
        AppLog.warn("Platform", "logCloseableLeak", message + where)
    }

    companion object {
        private val platform: AlpnBasePlatform by lazy {
            if (AndroidAlpnPlatform.supportsAlpn) AndroidAlpnPlatform() else AlpnBasePlatform()
        }

        /** The platform of this runtime: ALPN through the TLS socket when it offers it. */
        @JvmStatic
        fun get(): AlpnBasePlatform = platform

        /** ALPN names of [protocols]; HTTP/1.0 is left out since ALPN does not name it. */
        fun protocolNames(protocols: List<Protocol>): List<String> =
            protocols.filter { it != Protocol.HTTP_1_0 }.map { it.toString() }
    }
}
