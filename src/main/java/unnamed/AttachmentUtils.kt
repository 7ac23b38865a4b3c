package unnamed

/** Helpers for the files attached to a send. */
object AttachmentUtils {

    /** The [files] as the items of a [FileTransferRequest] (files without a path left out). */
    @JvmStatic
    fun prepare(files: List<FileToSend>): MutableList<Any?> =
        FileTransferListener.createTransfers(files.map { it.path })
}
