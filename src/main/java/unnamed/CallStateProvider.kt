package unnamed

/**
 * Gives the state of the calls the app is starting ([CallStateStore]): the app keeps one for the
 * whole process.
 */
open class CallStateProvider {

    companion object {
        private val instance: CallStateProvider = CallStateStore()

        @JvmStatic
        fun get(): CallStateProvider = instance

        /** Same as [get]. */
        @JvmStatic
        fun getInstance(): CallStateProvider = instance
    }
}
