package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * Hands an exception that a coroutine could not pass on to anyone to the context's
 * [CoroutineExceptionHandler], or else to the current thread's uncaught exception handler.
 */
object DispatchHelper {

    @JvmStatic
    fun handle(exception: Throwable, context: CoroutineContext) {
        try {
            val handler = context[CoroutineExceptionHandler]
            if (handler != null) {
                handler.handleException(context, exception)
                return
            }
        } catch (failure: Throwable) {
            // The handler itself failed: report both, the original as suppressed.
            val report = if (failure === exception) {
                failure
            } else {
                RuntimeException("Exception while trying to handle coroutine exception", failure).apply {
                    addSuppressed(exception)
                }
            }
            handleUncaught(report)
            return
        }
        handleUncaught(exception)
    }

    private fun handleUncaught(exception: Throwable) {
        val thread = Thread.currentThread()
        thread.uncaughtExceptionHandler?.uncaughtException(thread, exception)
    }
}
