package unnamed

/** The server a connection goes to (okhttp's Address): its url [a]. */
class ServerAddress(@JvmField val a: Url) {

    /** A server url (okhttp's HttpUrl): [e] is its host name. */
    class Url(@JvmField val e: String)
}
