package unnamed

import java.security.cert.Certificate

/** The TLS handshake of a connection (okhttp's Handshake): [peerCertificates] answers the server's certificates. */
class TlsHandshake(private val peerCertificates: List<Certificate>) {

    /** The certificates the server sent, its own first. */
    fun peerCertificates(): List<Certificate> = peerCertificates
}
