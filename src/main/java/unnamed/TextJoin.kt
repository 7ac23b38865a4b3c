package unnamed

/** Joins texts without a separator. */
object TextJoin {
    /** [first] followed by [second] ("com.app" and ".action.X" give "com.app.action.X"). */
    @JvmStatic
    fun join(first: String, second: String): String = first + second
}
