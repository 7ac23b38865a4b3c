package unnamed

import android.net.Uri
import androidx.core.content.FileProvider
import com.dortatra.wcl.COMLibApp
import java.io.File

/**
 * Content URIs through which other apps can read the app's files (the app's file provider,
 * authority [AUTHORITY]). A file the provider does not expose gives null.
 */
class ExternalFileUris private constructor() {

    /** The content URI of the file at [path]; [mimeType] is only logged. */
    fun getUri(path: String?, mimeType: String?): Uri? {
        AppLog.debug(TAG, "getUri", "path=$path, mimeType=$mimeType")
        return getExternalUri(path, null)
    }

    /** The content URI of the file at [path], shown to the other app under [fileName] when given. */
    fun getExternalUri(path: String?, fileName: String?): Uri? {
        if (path.isNullOrEmpty()) {
            return null
        }
        val context = COMLibApp.getContext() ?: return null
        return try {
            if (fileName.isNullOrEmpty()) {
                FileProvider.getUriForFile(context, AUTHORITY, File(path))
            } else {
                FileProvider.getUriForFile(context, AUTHORITY, File(path), fileName)
            }
        } catch (e: IllegalArgumentException) {
            AppLog.warn(TAG, "getExternalUri", "File not exposed by the provider. path=$path, error=${e.message}")
            null
        }
    }

    companion object {
        private const val TAG = "ExternalFileUris"

        /** The authority of the app's file provider. */
        const val AUTHORITY = "com.ixvano.android.msg.fileprovider"

        @JvmField
        val provider = ExternalFileUris()

        @JvmField
        val instance = provider
    }
}
