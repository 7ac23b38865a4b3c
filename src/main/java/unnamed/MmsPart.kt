package unnamed

/**
 * One part of an MMS message: its content type and the path of the file that holds it.
 */
data class MmsPart(
    @JvmField val contentType: String?,
    @JvmField val filePath: String?
)
