package unnamed

/** The server a connection goes to (okhttp's Address): its [url]. */
class ServerAddress(@JvmField val url: Url) {

    /** A server url (okhttp's HttpUrl): [host] is its host name. */
    class Url(@JvmField val host: String)
}
