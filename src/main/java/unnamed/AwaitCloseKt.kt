package unnamed

import kotlin.coroutines.coroutineContext
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Suspends until this producer channel is closed and then runs [block], also when the wait ends with an error.
 */
public suspend fun ProducerChannel<*>.awaitClose(block: () -> Unit): Unit {
    // Must run inside the producer's own coroutine; any other context fails this check with
    // IllegalStateException.
    check(coroutineContext[CoroutineJob.Key] === this) { "awaitClose() can only be invoked from the producer context" }
    try {
        suspendCancellableCoroutine<Unit> { cont ->
            invokeOnClose { cont.resume(Unit) }
        }
    } finally {
        // Runs on close and also on cancellation, so cleanup in block is guaranteed to run.
        block()
    }
}
