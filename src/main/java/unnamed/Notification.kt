package unnamed

/**
 * A value that is delivered later, possibly more than once, to the callbacks that wait for it.
 *
 * [onResult] (or [accept]) sets the value and hands it to every callback; a callback added after a
 * value was set gets the latest value at once. With a [dispatcher], each delivery goes through it
 * (for example to call the callback on the main thread); without one, callbacks are called on the
 * thread that sets the value or adds the callback.
 */
open class Notification<T>(private val dispatcher: ((Function1<T, Unit>, T) -> Unit)?) {

    private val lock = Any()

    private val callbacks = ArrayList<Function1<T, Unit>>()

    private var hasValue = false

    private var value: T? = null

    /** Sets [result] as the value and delivers it to every callback added so far. */
    fun onResult(result: T) {
        val targets: List<Function1<T, Unit>>
        synchronized(lock) {
            value = result
            hasValue = true
            targets = ArrayList(callbacks)
        }
        for (callback in targets) {
            deliver(callback, result)
        }
    }

    /** Same as [onResult]. */
    fun accept(result: T) = onResult(result)

    /** Same as [onResult]. */
    fun update(result: T) = onResult(result)

    /** Adds [callback]; when a value is already set, it gets that value right away. */
    fun addCallback(callback: Function1<T, Unit>): Notification<T> {
        val current: T?
        val deliverNow: Boolean
        synchronized(lock) {
            callbacks.add(callback)
            deliverNow = hasValue
            current = value
        }
        if (deliverNow) {
            @Suppress("UNCHECKED_CAST")
            deliver(callback, current as T)
        }
        return this
    }

    private fun deliver(callback: Function1<T, Unit>, result: T) {
        val dispatcher = this.dispatcher
        if (dispatcher != null) {
            dispatcher(callback, result)
        } else {
            callback(result)
        }
    }
}
