package unnamed

/** Bit mask checks on option flags. */
object BitMaskUtils {
    /** Whether [value] has at least one of the bits of [mask] set. */
    @JvmStatic
    fun hasAny(value: Int, mask: Long): Boolean = (value.toLong() and mask) != 0L
}
