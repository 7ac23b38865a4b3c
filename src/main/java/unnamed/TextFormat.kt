package unnamed

/**
 * Builds short texts from a prefix and a number; the same helper as [TextUtil], under the name
 * some screens use.
 */
object TextFormat {
    /** [prefix] followed by [number], e.g. "Invalid type=7". */
    @JvmStatic
    fun withNumber(number: Int, prefix: String?): String = TextUtil.withNumber(number, prefix)
}
