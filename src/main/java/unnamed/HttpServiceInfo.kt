package unnamed

/**
 * A server the app talks HTTP to: its [name] (for the logs), the path of the CA certificate file
 * among the app's assets that its certificate must chain to ([certificatePath]; empty for the
 * system's CAs), whether the host name of its certificate is checked ([verifyHostname]) and
 * whether the system's CAs are trusted too ([trustSystemCertificates]).
 */
data class HttpServiceInfo(
    val name: String,
    val certificatePath: String,
    val verifyHostname: Boolean,
    val trustSystemCertificates: Boolean
)

/** Another name of [HttpServiceInfo]. */
typealias ServerConfig = HttpServiceInfo
