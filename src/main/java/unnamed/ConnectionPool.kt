/*
 * Keeps reusable connections in a concurrent queue, with a cleanup queue and task built from the
 * given task runner. acquirePooledConnection scans the connections, each under its own lock, and
 * attaches the first eligible one to the call. pruneAndGetAllocationCount removes call references
 * whose referent has been collected, logs each one as a leak and stops the connection from taking
 * new exchanges.
 */
package unnamed

import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.TimeUnit

class ConnectionPool(
  taskRunner: TaskRunner, timeUnit: TimeUnit
) {
  val maxIdleConnections: Int = 5
  /**
   * Five units of the given time unit; with TimeUnit.MINUTES this is 300,000,000,000 ns.
   */
  val keepAliveDurationNs: Long = timeUnit.toNanos(5)

  val cleanupQueue: TaskQueue = taskRunner.newQueue()
  val articles = ConcurrentLinkedQueue<Article>()

  val cleanupTask = ConnectionPoolCleaner(this, HttpUtil.clientName + " ConnectionPool")

  fun acquirePooledConnection(
    address: ConnectionAddress,
    call: ConnectionCall,
    candidates: ArrayList<*>?,
    requireMultiplexed: Boolean
  ): Boolean {
    for (connection in articles) {
      synchronized(connection) {
        // Because && binds tighter than ||, a connection is skipped when multiplexing is required
        // but it has none, or when it is not eligible for the address.
        if (requireMultiplexed && connection.multiplexConnection == null || !connection.isEligible(address, candidates)) {
          return@synchronized
        }
        call.attachConnection(connection)
        return true
      }
    }
    return false
  }

  fun pruneAndGetAllocationCount(connection: Article, now: Long): Int {
    val references = connection.zips

    var i = 0
    while (i < references.size) {
      val reference = references[i]

      // Calls that are still referenced stay in the list.
      if (reference.get() != null) {
        i++
        continue
      }

      // Throws ClassCastException if a cleared reference is not a CallReference.
      val callReference = reference as ConnectionCall.CallReference

      // We've discovered a leaked call.
      val message = "A connection to ${connection.value.origin.url} was leaked. " + "Did you forget to close a response body?"
      Platform.get().logCloseableLeak(message, callReference.callStackTrace)

      // The index is not advanced after removal, because the next reference moves into position i.
      references.removeAt(i)
      connection.noNewExchanges = true

      // If this was the last allocation, the connection counts as idle since one keep-alive duration ago.
      if (references.isEmpty()) {
        // With a keep-alive of 5,000,000,000 ns and now at 8,000,000,000, idleAtNanos becomes
        // 3,000,000,000.
        connection.idleAtNanos = now - keepAliveDurationNs
        return 0
      }
    }

    return references.size
  }
}
