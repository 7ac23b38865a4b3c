package unnamed

/** The address of the server a citizen verification result is reported to. */
class ServerUrl(@JvmField val url: String) {
    override fun toString(): String = url
}
