package unnamed

/**
 * A value delivered through LiveData that must be acted on only once; [EventObserver] sets
 * [hasBeenHandled] when it passes the [content] on.
 */
open class Event<T>(val content: T) {
    /** Whether the content has already been passed on. */
    var hasBeenHandled: Boolean = false
}
