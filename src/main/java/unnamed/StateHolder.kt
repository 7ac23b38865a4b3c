package unnamed

/**
 * Holds the current value of a state, read through [value] and replaced through [set]; safe to
 * use from any thread.
 */
class StateHolder<T>(initial: T) {

    /** The current value. */
    @Volatile
    var value: T = initial
        private set

    /** Replaces the current value with [newValue]. */
    fun set(newValue: T) {
        value = newValue
    }
}
