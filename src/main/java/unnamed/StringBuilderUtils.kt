package unnamed

/**
 * Helpers that build strings through a [StringBuilder].
 */
object StringBuilderUtils {

    /** Appends [first] and [second] to [builder] and returns the whole text. */
    @JvmStatic
    fun appendAll(builder: StringBuilder, first: String?, second: String?): String =
        builder.append(first).append(second).toString()

    /** Appends [value] and [suffix] to [builder] and returns the whole text. */
    @JvmStatic
    fun appendAndBuild(builder: StringBuilder, value: Any?, suffix: String?): String =
        builder.append(value).append(suffix).toString()

    /** A new builder that starts with [first] followed by [second]. */
    @JvmStatic
    fun createWith(first: String?, second: String?): StringBuilder =
        StringBuilder().append(first).append(second)

    /** A new builder that starts with [first] followed by [second]. */
    @JvmStatic
    fun createBuilder(first: String?, second: String?): StringBuilder = createWith(first, second)

    /** [first] (as text; "null" for null) followed by [second]. */
    @JvmStatic
    fun concat(first: Any?, second: String?): String = first.toString() + (second ?: "")
}
