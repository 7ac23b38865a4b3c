package unnamed

/** A request still under way that can be cancelled. */
interface CancellableRequest {
    fun cancel()
}
