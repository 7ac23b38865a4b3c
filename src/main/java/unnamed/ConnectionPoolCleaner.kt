/*
 * Performs one cleanup pass over a connection pool per call and returns a nanosecond value for the
 * next run. The scan counts in-use and idle connections and tracks the connection that has been
 * idle longest. That connection is removed and its socket closed if it reached the keep-alive time
 * or if the pool holds more idle connections than allowed. At most one connection is closed per
 * pass.
 */
package unnamed

import java.net.Socket

class ConnectionPoolCleaner(
    private val pool: ConnectionPool,
    name: String
) : Task(name, cancelable = true) {
    override fun runOnce(): Long = combinedTasks(pool, System.nanoTime())
    private fun combinedTasks(pool: ConnectionPool, now: Long): Long {
        var inUseConnectionCount = 0
        var idleConnectionCount = 0
        var longestIdleConnection: Article? = null
        // Starts at the minimum so the first idle connection always becomes the longest-idle
        // candidate.
        var longestIdleDurationNs = java.lang.Long.MIN_VALUE
        for (connection in pool.articles) {
            synchronized(connection) {
                // A positive allocation count after pruning counts as in use. Only idle
                // connections compete on idle time.
                if (pool.pruneAndGetAllocationCount(connection, now) > 0) {
                    inUseConnectionCount++
                } else {
                    idleConnectionCount++
                    val idleDurationNs = now - connection.idleAtNanos
                    if (idleDurationNs > longestIdleDurationNs) {
                        longestIdleDurationNs = idleDurationNs
                        longestIdleConnection = connection
                    }
                }
            }
        }
        return when {
            longestIdleDurationNs >= this@ConnectionPoolCleaner.pool.keepAliveDurationNs || idleConnectionCount > this@ConnectionPoolCleaner.pool.maxIdleConnections -> {
                synchronized(longestIdleConnection!!) {
                    if (longestIdleConnection.zips.isNotEmpty()) return 0
                    // Returns 0 if the connection gained zips or its idle stamp changed after the
                    // scan. For example, idle at 100 with now at 400 gives a duration of 300, and
                    // 100 + 300 still equals now only if idleAtNanos is unchanged.
                    if (longestIdleConnection.idleAtNanos + longestIdleDurationNs != now) return 0
                    longestIdleConnection.noNewExchanges = true
                    this@ConnectionPoolCleaner.pool.articles.remove(longestIdleConnection)
                }
                // The socket is closed after leaving the lock. If the pool is then empty, its
                // cleanup queue is cancelled.
                val socket: Socket = longestIdleConnection.socket!!
                socket.closeQuietly()
                if (this@ConnectionPoolCleaner.pool.articles.isEmpty()) {
                    this@ConnectionPoolCleaner.pool.cleanupQueue.cancelAll()
                }
                0
            }

            idleConnectionCount > 0 -> {
                // For example, a keep-alive of 300 s with the longest idle at 120 s returns 180 s,
                // in nanoseconds, which is when that connection would expire.
                val untilKeepAliveExpiresNs =
                    this@ConnectionPoolCleaner.pool.keepAliveDurationNs - longestIdleDurationNs
                untilKeepAliveExpiresNs
            }

            inUseConnectionCount > 0 -> {
                // All connections are in use; check again after the keep-alive duration
                this@ConnectionPoolCleaner.pool.keepAliveDurationNs
            }

            else -> {
                -1L
            }
        }
    }
}
