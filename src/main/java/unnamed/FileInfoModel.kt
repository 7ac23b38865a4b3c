package unnamed

/**
 * Describes a file offered by a push notification: its size in bytes, validity, download url, file
 * name and content type.
 */
data class FileInfoModel(
    val size: Long,
    val validity: String?,
    val url: String?,
    val filename: String?,
    val contentType: String?
)
