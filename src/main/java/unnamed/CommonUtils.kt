package unnamed

/** Small helpers of the chat screens: building log texts and resolving theme styles. */
object CommonUtils {

    /** A builder holding the [parts] one after the other (null parts as "null"). */
    @JvmStatic
    fun concat(vararg parts: Any?): StringBuilder {
        val builder = StringBuilder()
        for (part in parts) {
            builder.append(part)
        }
        return builder
    }

    /** The resource the theme attribute [attr] points at; see [AttributeResolver.resolve]. */
    @JvmStatic
    fun resolveStyle(attr: Int): Int = AttributeResolver.resolve(attr)
}
