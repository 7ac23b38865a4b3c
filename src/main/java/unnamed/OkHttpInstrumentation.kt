package unnamed

import okhttp3.ConnectionPool
import java.util.concurrent.TimeUnit

/**
 * The HTTP connections kept alive between requests: an OkHttp [pool] whose idle connections are
 * closed after [keepAliveDuration] ([timeUnit]).
 */
class OkHttpInstrumentation(
    @JvmField val keepAliveDuration: Long,
    @JvmField val timeUnit: TimeUnit
) {

    /** The pool, keeping up to [MAX_IDLE_CONNECTIONS] idle connections. */
    @JvmField
    val pool: ConnectionPool = ConnectionPool(MAX_IDLE_CONNECTIONS, keepAliveDuration, timeUnit)

    companion object {
        private const val MAX_IDLE_CONNECTIONS = 5
    }
}
