package unnamed

/**
 * One part of an MMS message: its content type and the path of the file that holds it.
 */
data class MmsPart(
    @JvmField val contentType: String?,
    @JvmField val filePath: String?
) {
    /** The part's file under the name the previews read it by. */
    val path: String?
        get() = filePath

    /** The part's content type as a media type. */
    val mediaType: com.dortatra.wcl.MediaType
        get() = com.dortatra.wcl.MediaType(contentType ?: "application/octet-stream")
}
