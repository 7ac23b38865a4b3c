package unnamed

import android.net.Uri
import androidx.core.content.FileProvider
import com.dortatra.wcl.COMLibApp
import java.io.File

/**
 * Gives other apps access to the app's files: content uris of its file provider.
 */
class FileUriProvider private constructor() {

    /** A uri other apps may read the file at [path] (of type [mimeType]) through; null if none. */
    fun getExternalUri(path: String?, mimeType: String?): Uri? {
        if (path.isNullOrEmpty()) return null
        if (path.startsWith("content://")) return Uri.parse(path)
        val file = File(path)
        if (!file.isFile) return null
        return try {
            FileProvider.getUriForFile(COMLibApp.getContext(), AUTHORITY, file)
        } catch (e: IllegalArgumentException) {
            AppLog.warning("FileUriProvider", "getExternalUri", "Not shareable ($mimeType): $path")
            null
        }
    }

    /** Same as [getExternalUri]. */
    fun getUri(path: String?, mimeType: String?): Uri? = getExternalUri(path, mimeType)

    companion object {
        private const val AUTHORITY = "com.ixvano.android.msg.fileprovider"

        @JvmField
        val instance = FileUriProvider()
    }
}
