package unnamed

import com.dortatra.wcl.sdk.filestore.FileStorePath

/** The items of a file transfer request ([FileTransferRequest.files]). */
object TransferItems {
    /** The local paths of [files] (file-store paths or items the request takes as they are). */
    @JvmStatic
    fun fromList(files: List<*>): List<Any?> = files.map { if (it is FileStorePath) it.path else it }
}
