package unnamed

/**
 * A failed backup server request: its result [code] (one of [BackupErrorCodes]), the HTTP
 * [statusCode] (0 when no answer came) and the error body sent ([body], null when none).
 */
data class BackupFailureResponse(
    val code: Pair<Int, String>,
    val statusCode: Int,
    val body: String?
)
