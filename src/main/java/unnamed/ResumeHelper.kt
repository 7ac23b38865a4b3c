package unnamed

/**
 * Runs element handlers and collects what they throw instead of letting it escape.
 */
object ResumeHelper {

    /**
     * Calls [function] with [element]. Returns null when it completed normally; otherwise the
     * failure: added as suppressed to [previous] (and [previous] returned) when there is one,
     * else wrapped in a new exception naming the element.
     */
    @JvmStatic
    fun callCatching(function: (Any?) -> Unit, element: Any?, previous: Throwable?): Throwable? {
        try {
            function(element)
        } catch (ex: Throwable) {
            if (previous != null && previous.cause !== ex) {
                previous.addSuppressed(ex)
                return previous
            }
            return RuntimeException("Exception in element handler for $element", ex)
        }
        return previous
    }
}
