package unnamed

/** Builds log texts. */
object LogStrings {
    /** The texts of [parts] one after the other ("null" for a null part). */
    @JvmStatic
    fun join(vararg parts: Any?): String = parts.joinToString("") { it.toString() }
}
