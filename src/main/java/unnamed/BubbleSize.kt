package unnamed

/**
 * The messaging technology a composer panel sends with: [value] is the technology in use and
 * [fallback] the one used when it is not available (0 for none).
 */
class BubbleSize(@JvmField var value: Int, @JvmField var fallback: Int) {

    /** The technology in use (the same as [value]); 0 when none can be used. */
    val type: Int
        get() = value

    /** Why no technology can be used (when [type] is 0). */
    @JvmField
    var disabledReason: Int = 0
}
