package unnamed

/**
 * A handler invoked with the cause when its owner is cancelled.
 */
abstract class Cancellable : (Throwable?) -> Unit {
    abstract fun cancel(cause: Throwable?)
}
