package unnamed

/** Checks of objects. */
object ObjectUtils {

    /** [value], which must not be null. */
    @JvmStatic
    fun <T> requireNonNull(value: T?): T = value ?: throw NullPointerException("Required value was null")
}
