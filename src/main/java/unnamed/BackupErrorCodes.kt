/*
 * A received code matches one of these only when both its number and its text are equal, since
 * Pair is a data class; a pair with the same number but other wording will not match.
 */
package unnamed

/**
 * Result codes of backup, restore and backup server operations. Each code is a pair of a number
 * and a short description; callbacks receive the pair and compare it with these constants.
 */
object BackupErrorCodes {
    /**
     * Number 0 is the only success; 1 to 14 are general outcomes, and 15 to 19 stay unused before
     * the upload outcomes.
     */
    @JvmField val SUCCESS: Pair<Int, String> = Pair(0, "Success")
    @JvmField val GENERIC_ERROR: Pair<Int, String> = Pair(1, "Generic error")
    @JvmField val CONNECTION_ERROR: Pair<Int, String> = Pair(2, "Connection error")
    @JvmField val NOT_SUPPORTED: Pair<Int, String> = Pair(3, "Operation not supported")
    @JvmField val UNAUTHORIZED: Pair<Int, String> = Pair(4, "Unauthorized")
    @JvmField val FORBIDDEN: Pair<Int, String> = Pair(5, "Forbidden")
    @JvmField val NOT_FOUND: Pair<Int, String> = Pair(6, "Not found")
    @JvmField val REQUEST_TOO_LARGE: Pair<Int, String> = Pair(7, "Request entity too large")
    @JvmField val INTERNAL_SERVER_ERROR: Pair<Int, String> = Pair(8, "Internal server error")
    @JvmField val NOT_IMPLEMENTED: Pair<Int, String> = Pair(9, "Not implemented")
    @JvmField val SERVICE_UNAVAILABLE: Pair<Int, String> = Pair(10, "Service unavailable")
    @JvmField val STORAGE_WRITE_FAILED: Pair<Int, String> = Pair(11, "Unable to write the backup to storage")
    @JvmField val BACKUP_FILE_NOT_FOUND: Pair<Int, String> = Pair(12, "Backup file not found")
    @JvmField val THREADS_NOT_FOUND: Pair<Int, String> = Pair(13, "No threads found to back up")
    /**
     * Separate from UPLOAD_RETRY_RESULT (20): the two pairs never compare equal, so a retry check
     * must name the one it expects.
     */
    @JvmField val RETRY_REQUIRED: Pair<Int, String> = Pair(14, "Upload must be retried")

    // Upload outcomes, by the upload's failure type.
    @JvmField val UPLOAD_RETRY_RESULT: Pair<Int, String> = Pair(20, "Upload retry")
    /**
     * From here the number tracks the failure type: type n gives 21 + n, so type 3 is
     * TYPE_3_RESULT, 24.
     */
    @JvmField val DEFAULT_RESULT: Pair<Int, String> = Pair(21, "Upload finished")
    @JvmField val TYPE_1_RESULT: Pair<Int, String> = Pair(22, "Upload finished, failure type 1")
    @JvmField val TYPE_2_RESULT: Pair<Int, String> = Pair(23, "Upload finished, failure type 2")
    @JvmField val TYPE_3_RESULT: Pair<Int, String> = Pair(24, "Upload finished, failure type 3")
    @JvmField val TYPE_4_RESULT: Pair<Int, String> = Pair(25, "Upload finished, failure type 4")
    @JvmField val TYPE_5_RESULT: Pair<Int, String> = Pair(26, "Upload finished, failure type 5")
    @JvmField val TYPE_6_RESULT: Pair<Int, String> = Pair(27, "Upload finished, failure type 6")
}
