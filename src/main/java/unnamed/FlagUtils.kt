package unnamed

/** Bit flag helpers. */
object FlagUtils {

    /** Whether every bit of [flag] is set in [flags]; for example 2 in 3 is, 4 in 3 is not. */
    @JvmStatic
    fun hasFlag(flag: Long, flags: Long): Boolean = flags and flag == flag
}
