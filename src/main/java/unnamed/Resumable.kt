package unnamed

/**
 * A waiter that can be resumed with a value.
 */
interface Resumable {
    fun tryResume(value: Any, onCancellation: Any?): Boolean
}
