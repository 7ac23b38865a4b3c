package unnamed

import android.media.MediaScannerConnection
import com.dortatra.wcl.COMLibApp
import java.io.File

/**
 * Hands files the app made (e.g. a recorded video) to the device's media store, so they show up
 * in the gallery.
 */
class FileTransferManager2 private constructor() {

    /**
     * Publishes the file [name] of [directory] (type [reference], [size] bytes); [suffix] tags the
     * log entry.
     */
    fun sendFile(directory: String?, name: String, reference: FileReference, suffix: String?, size: Long) {
        val file = if (directory.isNullOrEmpty()) File(name) else File(directory, name)
        val path = if (file.exists()) file.absolutePath else name
        Logger3.info("FileTransferManager2", "sendFile", "Publishing $path ($size bytes)$suffix")
        MediaScannerConnection.scanFile(COMLibApp.getContext(), arrayOf(path), arrayOf(reference.getMimeType(1)), null)
    }

    companion object {
        private val instance = FileTransferManager2()

        @JvmStatic
        fun getInstance(): FileTransferManager2 = instance
    }
}
