package unnamed

/** Helpers for the (code, detail) results of the backup operations. */
object ResultUtils {

    /** Checks of results. */
    object Checker {
        /** Whether [result] reports success: its code is 0. */
        @JvmStatic
        fun isSuccess(result: Pair<*, *>): Boolean = result.first == 0
    }
}
