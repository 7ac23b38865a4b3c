package unnamed

/**
 * The state of a chat's input: [flags] (why it is disabled, see the FLAG constants), the [hint]
 * shown in it, and a [value] of the screen.
 */
class InputState<T> {
    @JvmField
    var flags: Int = 0

    @JvmField
    var hint: String? = null

    @JvmField
    var value: T? = null

    fun isDisabled(): Boolean = flags != 0

    companion object {
        const val FLAG_ERROR = 1

        /** The input is disabled by an error. */
        @JvmField
        val DISABLE_ERROR = InputState<Any?>().apply { flags = FLAG_ERROR }
    }
}
