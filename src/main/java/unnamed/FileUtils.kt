package unnamed

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import java.io.File
import java.io.IOException

/** File helpers: preparing an empty file to write, checking a path, and a content Uri's file name. */
object FileUtils {
    private const val TAG = "FileUtils"

    /** Creates the file's folders and a new empty file in place of any old one; false on failure. */
    @JvmStatic
    fun prepareFile(file: File): Boolean {
        return try {
            file.parentFile?.mkdirs()
            if (file.exists()) file.delete()
            file.createNewFile()
        } catch (e: IOException) {
            AppLog.error(TAG, "prepareFile", "Unable to create " + file.absolutePath + ": " + e.message)
            false
        } catch (e: SecurityException) {
            AppLog.error(TAG, "prepareFile", "Unable to create " + file.absolutePath + ": " + e.message)
            false
        }
    }

    @JvmStatic
    fun exists(path: String?): Boolean = !path.isNullOrEmpty() && File(path).exists()

    /**
     * The display name of the file behind [uri] (a content Uri's OpenableColumns.DISPLAY_NAME, or
     * the last path segment of a file Uri), or "" when there is none.
     */
    @JvmStatic
    fun getFileName(context: Context, uri: Uri?): String {
        if (uri == null) return ""
        if ("content" == uri.scheme) {
            try {
                context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use { cursor ->
                    if (cursor.moveToFirst()) {
                        val index = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                        if (index >= 0) return cursor.getString(index) ?: ""
                    }
                }
            } catch (e: RuntimeException) {
                AppLog.error(TAG, "getFileName", "Unable to query " + uri + ": " + e.message)
            }
            return ""
        }
        return uri.lastPathSegment ?: ""
    }
}
