package unnamed

/**
 * Bit-flag tests on int and long flag sets. Each test is true when the two values share at least
 * one set bit, so the value and the mask may be passed in either order.
 */
object BitUtils {

    /** The app's declared settings tree (see [SettingsTreeLoader]). */
    @JvmStatic
    fun loadSettingItems(): ArrayList<SettingsListItem> = SettingsTreeLoader.load()

    @JvmStatic
    fun isSet(value: Long, mask: Long): Boolean = (value and mask) != 0L

    @JvmStatic
    fun isSet(value: Int, mask: Long): Boolean = isSet(value.toLong(), mask)

    /** Same as [isSet]. */
    @JvmStatic
    fun hasBit(value: Int, mask: Long): Boolean = isSet(value.toLong(), mask)

    /** Whether bit number [bit] (0 the lowest) of [value] is set. */
    @JvmStatic
    fun hasBit(bit: Long, value: Int): Boolean = (value.toLong() shr bit.toInt()) and 1L != 0L

    @JvmStatic
    fun isSet(value: Long, mask: Int): Boolean = isSet(value, mask.toLong())

    @JvmStatic
    fun hasFlag(value: Long, mask: Long): Boolean = isSet(value, mask)

    @JvmStatic
    fun hasFlag(value: Int, mask: Long): Boolean = isSet(value.toLong(), mask)

    @JvmStatic
    fun isFlagSet(value: Long, mask: Long): Boolean = isSet(value, mask)

    @JvmStatic
    fun isFlagSet(value: Int, mask: Long): Boolean = isSet(value.toLong(), mask)

    @JvmStatic
    fun isFlagSet(value: Long, mask: Int): Boolean = isSet(value, mask.toLong())

    /** The flags or-ed together into one set. */
    @JvmStatic
    fun combine(vararg flags: Int): Int {
        var result = 0
        for (flag in flags) {
            result = result or flag
        }
        return result
    }
}
