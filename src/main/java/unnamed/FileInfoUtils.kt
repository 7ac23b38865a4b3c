package unnamed

/** Helpers for the files handed to the [FileTransferManagerImpl]. */
object FileInfoUtils {
    /** The files at [paths] as the items of a [FileTransferRequest] (see [FileTransferListener.createTransfers]). */
    @JvmStatic
    fun toTransferItems(paths: List<String?>?): MutableList<Any?> = FileTransferListener.createTransfers(paths)
}
