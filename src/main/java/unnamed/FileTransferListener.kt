package unnamed

import java.io.File

/** Told when the files of a transfer request have been handled ([onCompleted]). */
interface FileTransferListener {
    /** The files were handled. */
    fun onCompleted()

    /** The files of a request to prepare them ([FileTransferManagerImpl.prepareFiles]) are ready at [paths]. */
    fun onFilesPrepared(paths: List<String>) {}

    companion object {
        /** The files of [paths] as the items of a [FileTransferRequest] (blank paths left out). */
        @JvmStatic
        fun createTransfers(paths: List<String?>?): MutableList<Any?> {
            val files = ArrayList<Any?>()
            for (path in paths.orEmpty()) {
                if (!path.isNullOrBlank()) {
                    files.add(File(path))
                }
            }
            return files
        }
    }
}
