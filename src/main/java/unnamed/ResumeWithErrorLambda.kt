package unnamed

import kotlin.coroutines.CoroutineContext

/**
 * Calls [function] with [element] and passes any exception it raised on for handling in [context].
 */
class ResumeWithErrorLambda(
    val function: Function1<Any?, Unit>,
    val element: Any?,
    val context: CoroutineContext
) : Function1<Throwable?, Unit> {

    /**
     * cause is ignored; function runs whatever the reason for invocation.
     */
    override fun invoke(cause: Throwable?) {
        val exception = ResumeHelper.callCatching(function, element, null)
        // Null means function completed normally.
        if (exception != null) {
            DispatchHelper.handle(exception, context)
        }
    }
}
