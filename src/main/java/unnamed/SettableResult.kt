package unnamed

/**
 * A result to be set once: a value ([set]) or a failure ([fail]); its [listener] is told which,
 * once.
 */
class SettableResult(private val listener: Listener?) {

    /** Told how the result ended. */
    interface Listener {
        fun onResult(value: Any?)
        fun onFailure(error: Throwable)
    }

    /** Whether the result was set already. */
    @Volatile
    var isDone = false
        private set

    /** Sets the value, if not set already. */
    @Synchronized
    fun set(value: Any?) {
        if (isDone) return
        isDone = true
        listener?.onResult(value)
    }

    /** Sets the failure, if not set already. */
    @Synchronized
    fun fail(error: Throwable) {
        if (isDone) return
        isDone = true
        listener?.onFailure(error)
    }
}
