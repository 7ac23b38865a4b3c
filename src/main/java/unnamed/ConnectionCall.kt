package unnamed

import java.lang.ref.WeakReference

/** A call that takes a connection of the [ConnectionPool] for its exchanges. */
class ConnectionCall {

    /** The connection this call uses, null until one is attached. */
    @JvmField
    var connection: Article? = null

    /**
     * Uses [connection] for this call: it holds this call (weakly) until the call is done, so a
     * call collected without being closed shows as a leak.
     */
    fun attachConnection(connection: Article) {
        check(this.connection == null) { "A connection is already attached" }
        this.connection = connection
        connection.zips.add(CallReference(this, Throwable("response.body().close()")))
    }

    /** The weak reference from a connection to a call, with where the call was made ([callStackTrace]). */
    class CallReference(referent: ConnectionCall, @JvmField val callStackTrace: Any?) : WeakReference<ConnectionCall>(referent)
}
