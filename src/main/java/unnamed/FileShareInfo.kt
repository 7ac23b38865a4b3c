package unnamed

/**
 * A file to share or forward: its path, name and type.
 */
class FileShareInfo(@JvmField val filePath: String?, @JvmField val fileName: String?, @JvmField val thumbnailPath: String?, @JvmField val mimeType: String?) {

    constructor(filePath: String?, mimeType: String?) : this(filePath, null, null, mimeType)

    /** The same as [filePath]. */
    val source: String?
        get() = filePath

    /** The same as [mimeType]. */
    val contentType: String?
        get() = mimeType
}
