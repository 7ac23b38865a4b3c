package unnamed

import com.dortatra.wcl.sdk.filestore.FileStore
import com.dortatra.wcl.sdk.filestore.FileStorePath
import java.io.File

/** Checks on the files that items point to. */
object UrlUtils {

    /**
     * Whether the file at [path], or else the file of [storePath] in the file store, exists;
     * with [storeOnly] only the file store's file counts.
     */
    @JvmStatic
    fun isFileAvailable(path: String?, storePath: FileStorePath?, storeOnly: Boolean): Boolean {
        if (!storeOnly && !path.isNullOrEmpty() && File(path).isFile) return true
        val stored = FileStore.fullpath(storePath)
        return stored.isNotEmpty() && File(stored).isFile
    }
}
