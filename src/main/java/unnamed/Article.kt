package unnamed

import java.lang.ref.Reference
import java.net.Socket

/** The address of an HTTP server that connections are made to: its [url] (scheme, host and port). */
data class ConnectionAddress(@JvmField val url: String)

/** The way a connection reaches its server: the [origin] address asked for. */
data class ConnectionRoute(@JvmField val origin: ConnectionAddress)

/**
 * A connection of the [ConnectionPool] to the server of [value], over [socket]. The calls using it
 * are held as weak references in [zips]; a connection with none is idle since [idleAtNanos].
 * [multiplexConnection] is set when it carries several calls at once (HTTP/2).
 */
class Article(@JvmField val value: ConnectionRoute, @JvmField val socket: Socket?) {

    /** The calls using this connection. */
    @JvmField
    val zips: MutableList<Reference<ConnectionCall>> = ArrayList()

    /** Set once no further exchange may use this connection. */
    @JvmField
    var noNewExchanges = false

    /** When the last call left this connection (System.nanoTime()). */
    @JvmField
    var idleAtNanos = Long.MAX_VALUE

    /** The multiplexed (HTTP/2) link of this connection, null for HTTP/1. */
    @JvmField
    var multiplexConnection: Any? = null

    /** How many calls may use this connection at once. */
    val allocationLimit: Int
        get() = if (multiplexConnection != null) Int.MAX_VALUE else 1

    /**
     * Whether a call to [address] may use this connection now: it takes new exchanges, has room
     * for one more call and goes to that address, or ([candidates] being the routes the call may
     * take) shares one of those routes over a multiplexed link.
     */
    fun isEligible(address: ConnectionAddress, candidates: ArrayList<*>?): Boolean {
        if (zips.size >= allocationLimit || noNewExchanges) {
            return false
        }
        if (address == value.origin) {
            return true
        }
        return multiplexConnection != null && candidates != null && candidates.contains(value)
    }
}
