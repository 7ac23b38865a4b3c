package unnamed

import com.dortatra.wcl.sdk.filestore.FileStore
import com.dortatra.wcl.sdk.filestore.FileStorePath
import java.io.File

/** Operations on files of the COMLib file store. */
object FileStoreHelper {
    /** Deletes the file at [path] (a store path, or a full path); returns whether it is gone. */
    @JvmStatic
    fun remove(path: FileStorePath?): Boolean {
        val value = path?.path
        if (value.isNullOrEmpty()) {
            return false
        }
        val file = File(if (value.startsWith(File.separator)) value else FileStore.fullpath(path))
        return !file.exists() || file.delete()
    }
}
