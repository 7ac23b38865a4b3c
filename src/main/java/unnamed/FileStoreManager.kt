package unnamed

import java.io.File

/**
 * The app's file store as it creates new files: a file is reserved for a [FileInfo] and then known
 * by its id.
 */
interface FileStoreManager {

    /** Reserves a file for [info] and returns its id; empty when none could be made. */
    fun createFile(info: FileInfo): String

    /** The file [fileId] stands for (the store's folder for no id). */
    fun getFile(fileId: String?): File
}
