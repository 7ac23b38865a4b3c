package unnamed

/**
 * A file to be created in the app's file store: its name and type, size, the storage it goes to,
 * and whether it is temporary or kept (persistent).
 */
class FileInfo {
    @JvmField var fileName: String? = null
    @JvmField var fileType: FileReference? = null
    @JvmField var size: Long = 0
    @JvmField var storageType: Int = 0
    @JvmField var isTemporary = false
    @JvmField var isPersistent = false

    override fun toString(): String =
        "FileInfo(fileName=$fileName, fileType=$fileType, size=$size, storageType=$storageType, temporary=$isTemporary, persistent=$isPersistent)"
}
