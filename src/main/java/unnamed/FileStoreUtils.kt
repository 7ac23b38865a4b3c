package unnamed

import com.dortatra.wcl.sdk.filestore.FileStorePath

/** Helpers for stored files. */
object FileStoreUtils {
    /** [path] when it names a file, else null. */
    @JvmStatic
    fun prepare(path: FileStorePath?): FileStorePath? = if (path == null || path.path.isNullOrEmpty()) null else path
}
