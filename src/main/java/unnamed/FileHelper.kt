package unnamed

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.provider.OpenableColumns
import android.webkit.MimeTypeMap
import android.widget.Toast
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.sdk.filestore.FileStore
import com.dortatra.wcl.sdk.filestore.FileStorePath
import com.ixvano.android.msg.R
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.Locale
import java.util.UUID

/**
 * File helpers of the app: names, extensions and mime types of files, reading assets, writing
 * streams and bitmaps to files, folders, and opening a file in another app.
 */
object FileHelper {

    private const val TAG = "FileHelper"

    /** Authority of the app's file provider, through which files are shared with other apps. */
    private const val FILE_PROVIDER_AUTHORITY = "com.ixvano.android.msg.fileprovider"

    /** The extension of a file name, lower case and without the dot; empty when it has none. */
    @JvmStatic
    fun getExtension(fileName: String?): String {
        if (fileName.isNullOrEmpty()) return ""
        val name = fileName.substringAfterLast('/')
        val dot = name.lastIndexOf('.')
        return if (dot < 0 || dot == name.length - 1) "" else name.substring(dot + 1).lowercase(Locale.US)
    }

    /** The mime type for a file name, from its extension; "application/octet-stream" if unknown. */
    @JvmStatic
    fun getMimeType(fileName: String?): String {
        val extension = getExtension(fileName)
        if (extension.isEmpty()) return "application/octet-stream"
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension) ?: "application/octet-stream"
    }

    /** Reads a text asset of the app (for example "languages/x.json"); empty when it cannot. */
    @JvmStatic
    fun readFile(context: Context, assetPath: String): String =
        try {
            context.assets.open(assetPath).bufferedReader(Charsets.UTF_8).use { it.readText() }
        } catch (e: IOException) {
            AppLog.error(TAG, "readFile", "Unable to read asset " + assetPath + ": " + e.message)
            ""
        }

    /**
     * Writes [input] to [file], creating its folder, and closes the stream. An existing file is
     * replaced when [overwrite] is set; otherwise it is kept and false returned. Returns whether
     * the whole stream was written; a partly written file is removed.
     */
    @JvmStatic
    fun writeToFile(file: File, input: InputStream, overwrite: Boolean): Boolean {
        input.use { source ->
            if (file.exists() && !overwrite) {
                AppLog.warn(TAG, "writeToFile", "File already exists: " + file.absolutePath)
                return false
            }
            val parent = file.parentFile
            if (parent != null && !parent.isDirectory && !parent.mkdirs()) {
                AppLog.error(TAG, "writeToFile", "Unable to create folder " + parent.absolutePath)
                return false
            }
            return try {
                FileOutputStream(file, false).use { output -> source.copyTo(output) }
                true
            } catch (e: IOException) {
                AppLog.error(TAG, "writeToFile", "Unable to write " + file.absolutePath + ": " + e.message)
                file.delete()
                false
            }
        }
    }

    /** Creates the folder at [path] with its parents; returns whether it exists afterwards. */
    @JvmStatic
    fun createDirectory(path: String): Boolean {
        val folder = File(path)
        if (folder.isDirectory) return true
        val created = folder.mkdirs()
        if (!created) {
            AppLog.error(TAG, "createDirectory", "Unable to create folder $path")
        }
        return created || folder.isDirectory
    }

    /** Deletes a file, or a folder with everything in it; returns whether all of it is gone. */
    @JvmStatic
    fun deleteRecursive(file: File): Boolean {
        if (file.isDirectory) {
            file.listFiles()?.forEach { child -> deleteRecursive(child) }
        }
        return file.delete() || !file.exists()
    }

    /**
     * Writes [bitmap] as a JPEG file in the app's cache folder, named [fileName] or a random
     * name, and returns its path (empty when it could not be written).
     */
    @JvmStatic
    fun saveBitmap(bitmap: Bitmap, fileName: String?): FileStorePath {
        val name = if (fileName.isNullOrEmpty()) UUID.randomUUID().toString() + ".jpg" else fileName
        val file = File(COMLibApp.getContext().cacheDir, name)
        return try {
            val compressed = FileOutputStream(file).use { output -> bitmap.compress(Bitmap.CompressFormat.JPEG, 100, output) }
            if (compressed) {
                FileStorePath(file.absolutePath)
            } else {
                AppLog.error(TAG, "saveBitmap", "Unable to encode bitmap to " + file.absolutePath)
                file.delete()
                FileStorePath("")
            }
        } catch (e: IOException) {
            AppLog.error(TAG, "saveBitmap", "Unable to save bitmap to " + file.absolutePath + ": " + e.message)
            file.delete()
            FileStorePath("")
        }
    }

    /** The file-store path of a local file path; an empty path for null. */
    @JvmStatic
    fun fromPath(path: String?): FileStorePath = FileStorePath(path ?: "")

    /**
     * The local file paths of picked files. A file uri gives its path; a content uri (from a
     * gallery or document picker) is copied, under its own name, into a folder of its own in the
     * app's cache folder and gives the copy's path. Uris that cannot be read are left out.
     */
    @JvmStatic
    fun toPaths(uris: List<Uri?>): ArrayList<String> {
        val paths = ArrayList<String>()
        val context = COMLibApp.getContext()
        for (uri in uris) {
            if (uri == null) continue
            if (uri.scheme == null || uri.scheme == "file") {
                uri.path?.let { paths.add(it) }
                continue
            }
            val copy = File(File(context.cacheDir, UUID.randomUUID().toString()), displayName(context, uri))
            try {
                val input = context.contentResolver.openInputStream(uri)
                if (input != null && writeToFile(copy, input, true)) {
                    paths.add(copy.absolutePath)
                }
            } catch (e: IOException) {
                AppLog.error(TAG, "toPaths", "Unable to read " + uri + ": " + e.message)
            } catch (e: SecurityException) {
                AppLog.error(TAG, "toPaths", "No access to " + uri + ": " + e.message)
            }
        }
        return paths
    }

    private fun displayName(context: Context, uri: Uri): String {
        try {
            context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use { cursor ->
                if (cursor.moveToFirst() && !cursor.isNull(0)) {
                    return cursor.getString(0).replace('/', '_')
                }
            }
        } catch (e: RuntimeException) {
            AppLog.warn(TAG, "displayName", "Unable to query " + uri + ": " + e.message)
        }
        return uri.lastPathSegment?.replace('/', '_') ?: "file"
    }

    /**
     * Opens a stored file in an app that can view it, shared through the app's file provider.
     * The mime type is taken from the file name when [mimeType] is empty. Tells the user when the
     * file is missing or no app can open it.
     */
    @JvmStatic
    fun openFile(fragment: Fragment, activity: Activity?, path: FileStorePath?, mimeType: String?) {
        val context: Context = activity ?: fragment.context ?: return
        val fullPath = if (path == null || path.path.isNullOrEmpty()) "" else FileStore.fullpath(path)
        val file = File(fullPath)
        if (fullPath.isEmpty() || !file.isFile) {
            AppLog.error(TAG, "openFile", "Invalid file: $fullPath")
            showError(fragment)
            return
        }
        val type = if (mimeType.isNullOrEmpty()) getMimeType(file.name) else mimeType
        try {
            val uri = FileProvider.getUriForFile(context, FILE_PROVIDER_AUTHORITY, file)
            val intent = Intent(Intent.ACTION_VIEW)
                .setDataAndType(uri, type)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            context.startActivity(intent)
        } catch (e: IllegalArgumentException) {
            AppLog.error(TAG, "openFile", "File cannot be shared: " + fullPath + ": " + e.message)
            Toast.makeText(context, R.string.file_helper_open_error, Toast.LENGTH_SHORT).show()
        } catch (e: ActivityNotFoundException) {
            AppLog.warn(TAG, "openFile", "No app opens type $type")
            Toast.makeText(context, R.string.file_helper_open_error, Toast.LENGTH_SHORT).show()
        }
    }

    /** Tells the user, on [fragment]'s screen, that the file is not valid any more. */
    @JvmStatic
    fun showError(fragment: Fragment) {
        val context = fragment.context ?: return
        Toast.makeText(context, R.string.file_helper_invalid_file, Toast.LENGTH_SHORT).show()
    }
}
