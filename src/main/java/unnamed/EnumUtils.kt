package unnamed

/**
 * Look-ups of enum constants by name.
 */
object EnumUtils {
    /** Position of the constant of [enumClass] named [name]; -1 when there is none. */
    fun <E : Enum<E>> indexOf(enumClass: Class<E>, name: String?): Int {
        val constants = enumClass.enumConstants ?: return -1
        return constants.indexOfFirst { it.name == name }
    }
}
