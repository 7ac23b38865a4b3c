package unnamed

import android.net.Uri
import com.dortatra.wcl.COMLibApp

/**
 * Checks on content uris.
 */
object ContentUriUtils {

    /** Whether the content behind [uri] can be read now. */
    @JvmStatic
    fun isAccessible(uri: Uri?): Boolean {
        if (uri == null) return false
        return try {
            COMLibApp.getContext().contentResolver.openFileDescriptor(uri, "r")?.use { true } ?: false
        } catch (e: Exception) {
            false
        }
    }
}
