package unnamed

import java.io.File

/** File system helpers for the app's folders. */
@Suppress("ClassName")
object FolderUtils {

    /** Creates the folder [path] (with its parents) when it does not exist; true when it was created. */
    @JvmStatic
    fun createIfMissing(path: String): Boolean {
        val folder = File(path)
        if (folder.isDirectory) {
            return false
        }
        return try {
            folder.mkdirs()
        } catch (e: SecurityException) {
            AppLog.error("StorageManager", "createIfMissing", "Cannot create folder=$path, error=$e")
            false
        }
    }
}
