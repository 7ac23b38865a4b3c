package unnamed

/**
 * Tells a file's mime type from its name, the same as [FileIdUtils.fromFileName].
 */
object FileTypeResolver {

    @JvmStatic
    fun fromFileName(fileName: String?): FileReference = FileIdUtils.fromFileName(fileName)
}
