package unnamed

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import java.io.File

/** Helpers for the files that content or file URIs name. */
object UriHelper {

    /** The size in bytes of the file at [uri] (from its content provider, or the file itself); 0 when unknown. */
    @JvmStatic
    fun getFileSize(context: Context, uri: Uri): Long {
        if ("content" == uri.scheme) {
            try {
                context.contentResolver.query(uri, arrayOf(OpenableColumns.SIZE), null, null, null)?.use { cursor ->
                    if (cursor.moveToFirst()) {
                        val index = cursor.getColumnIndex(OpenableColumns.SIZE)
                        if (index >= 0 && !cursor.isNull(index)) {
                            return cursor.getLong(index)
                        }
                    }
                }
            } catch (e: RuntimeException) {
                AppLog.error("UriHelper", "getFileSize", "Unable to query $uri: ${e.message}")
            }
            return 0L
        }
        val path = uri.path ?: return 0L
        return File(path).length()
    }
}
