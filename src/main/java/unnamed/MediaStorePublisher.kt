package unnamed

import android.media.MediaScannerConnection
import android.net.Uri
import com.dortatra.wcl.COMLibApp
import java.io.File

/**
 * Hands files the app made (e.g. a recorded video) to the device's media store, so they show up
 * in the gallery.
 */
class MediaStorePublisher private constructor() {

    /** Where this class logs. */
    val tag = "MediaStorePublisher"

    /**
     * The folder of the shared storage at [relativePath] (such as "Pictures/App") where media of
     * [type] are saved, or null when the shared storage is not available.
     */
    fun getMediaFolder(type: FileReference, relativePath: String): File? {
        val root = android.os.Environment.getExternalStorageDirectory() ?: return null
        AppLog.debug(tag, "getMediaFolder", "type=${type.getMimeType(1)} relativePath=$relativePath")
        return File(root, relativePath)
    }

    /** Makes [folder] (and its parents); true when it exists. */
    fun createDirectory(folder: File): Boolean = folder.isDirectory || folder.mkdirs()

    /** The uri of the saved media [name] in [relativePath], or null when there is none. */
    fun findUri(relativePath: String, name: String, type: FileReference, pending: Boolean): Uri? {
        val folder = getMediaFolder(type, relativePath) ?: return null
        val file = File(folder, name)
        return if (file.isFile) Uri.fromFile(file) else null
    }

    /**
     * Creates the media file [name] ([title], of [type], dated [dateMillis], about [size] bytes)
     * in [relativePath]; its uri, or null when it cannot be made. [pending] marks a file still
     * being written.
     */
    fun createUri(relativePath: String, name: String, title: String, type: FileReference, dateMillis: Long,
                  size: Int, pending: Boolean): Uri? {
        val folder = getMediaFolder(type, relativePath) ?: return null
        if (!createDirectory(folder)) {
            return null
        }
        val file = File(folder, name)
        return try {
            if (file.exists() || file.createNewFile()) {
                file.setLastModified(dateMillis)
                AppLog.debug(tag, "createUri", "title=$title size=$size pending=$pending file=$file")
                Uri.fromFile(file)
            } else {
                null
            }
        } catch (e: java.io.IOException) {
            AppLog.error(tag, "createUri", "Unable to create $file: ${e.message}")
            null
        }
    }

    /** The saved media [name] in [relativePath]: its uri and its path; null when there is none. */
    fun getFileEntry(relativePath: String, name: String, type: FileReference, pending: Boolean): Pair<Uri, String>? {
        val uri = findUri(relativePath, name, type, pending) ?: return null
        return Pair(uri, uri.path ?: return null)
    }

    /** The media file at [path] was written: the media store is told, so it shows in the gallery. */
    fun notifyFileStored(path: String?) {
        if (path.isNullOrEmpty()) {
            return
        }
        MediaScannerConnection.scanFile(COMLibApp.getContext(), arrayOf(path), null, null)
    }

    /**
     * Publishes the file [name] of [directory] (type [reference], [size] bytes); [suffix] tags the
     * log entry.
     */
    fun sendFile(directory: String?, name: String, reference: FileReference, suffix: String?, size: Long) {
        val file = if (directory.isNullOrEmpty()) File(name) else File(directory, name)
        val path = if (file.exists()) file.absolutePath else name
        AppLog.info("MediaStorePublisher", "sendFile", "Publishing $path ($size bytes)$suffix")
        MediaScannerConnection.scanFile(COMLibApp.getContext(), arrayOf(path), arrayOf(reference.getMimeType(1)), null)
    }

    companion object {
        private val instance = MediaStorePublisher()

        @JvmStatic
        fun getInstance(): MediaStorePublisher = instance
    }
}
