package unnamed

import java.util.concurrent.CopyOnWriteArrayList

/** A result that comes later: [complete] sets it and hands it to those waiting ([whenComplete]). */
class PendingResult<T>(initial: T?) {

    @Volatile
    var value: T? = initial
        private set

    @Volatile
    private var done = false

    private val waiting = CopyOnWriteArrayList<(T) -> Unit>()

    fun complete(result: T) {
        value = result
        done = true
        for (callback in waiting) {
            if (waiting.remove(callback)) {
                callback(result)
            }
        }
    }

    /** Runs [callback] with the result once there is one (at once if there is already). */
    fun whenComplete(callback: (T) -> Unit) {
        waiting.add(callback)
        if (done && waiting.remove(callback)) {
            @Suppress("UNCHECKED_CAST")
            callback(value as T)
        }
    }
}
