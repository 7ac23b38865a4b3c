package unnamed

import java.util.concurrent.CopyOnWriteArrayList

/**
 * The result of an asynchronous step (a dispatch), delivered once to every callback: a callback
 * added before the result is set runs when it is set ([set]); one added later runs at once.
 * Built with a non-null [initial] value the holder is complete from the start.
 */
class ResultHolder<T>(initial: T?) {

    private val callbacks = CopyOnWriteArrayList<(T?) -> Any?>()

    @Volatile
    private var done = initial != null

    @Volatile
    private var value: T? = initial

    /** Whether the result is set. */
    val isDone: Boolean
        get() = done

    /** The result, or null while it is not set. */
    fun getResult(): T? = value

    /** Sets the result (only the first call counts) and runs the callbacks with it. */
    fun set(result: T?) {
        synchronized(this) {
            if (done) {
                return
            }
            value = result
            done = true
        }
        for (callback in callbacks) {
            callbacks.remove(callback)
            callback(result)
        }
    }

    /** Runs [callback] with the result once it is set (at once when it already is). */
    fun addCallback(callback: (T?) -> Any?): ResultHolder<T> {
        val runNow: Boolean
        synchronized(this) {
            runNow = done
            if (!runNow) {
                callbacks.add(callback)
            }
        }
        if (runNow) {
            callback(value)
        }
        return this
    }

    /** Hands out a holder for a request (see [ResultProvider]). */
    interface Provider {
        fun provide(request: RequestContext): ResultHolder<*>
    }
}
