package unnamed

import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/**
 * Runs [function] in a new scope bound to the calling coroutine.
 */
suspend fun <R> withCoroutineScope(function: suspend JobScope.() -> R): R {
    // If the function finishes without suspending, its result is returned directly. Otherwise the
    // caller suspends until the scoped coroutine completes.
    return suspendCoroutineUninterceptedOrReturn { continuation ->
        val coroutine = ScopedCoroutine<R>(continuation, continuation.context)
        startCoroutineOrReturn(coroutine, coroutine, function)
    }
}
