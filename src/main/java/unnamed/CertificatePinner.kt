package unnamed

/**
 * Checks a server's certificates before a connection is trusted (okhttp's CertificatePinner):
 * [certificateChainCleaner] turns the chain the server sent into the chain to a trusted root
 * ([CertificateCheckLambda]); null when no trust manager is known to clean with.
 */
class CertificatePinner(@JvmField val certificateChainCleaner: CertificateChainCleaner?)
