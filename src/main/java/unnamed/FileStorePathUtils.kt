package unnamed

import com.dortatra.wcl.sdk.filestore.FileStorePath

/** Helpers for COMLib's file store paths. */
object FileStorePathUtils {

    /** Whether [path] names no file (null or an empty path). */
    @JvmStatic
    fun isEmpty(path: FileStorePath?): Boolean = path == null || path.path.isNullOrEmpty()
}
