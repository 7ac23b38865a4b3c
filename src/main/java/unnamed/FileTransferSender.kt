package unnamed

import android.net.Uri
import com.dortatra.wcl.HistoryEntry

/**
 * The saving side of the file transfer manager: picks the received files of history entries that
 * can be saved and copies them to a place the user chose, telling its save listeners
 * ([MediaEventListener], [SaveCallback]) how each save ended.
 */
interface FileTransferSender {

    /** Sends the files of [request]; [listener] is the screen or listener that asked. */
    fun send(request: FileTransferRequest, listener: Any?)

    fun getFilesToSave(entries: List<HistoryEntry>): ArrayList<DocumentSaveFile>

    fun addSaveListener(listener: Any)

    fun removeSaveListener(listener: Any)

    fun saveFile(file: DocumentSaveFile, destination: Uri?)

    fun saveFiles(files: List<DocumentSaveFile>?, destination: Uri?)
}
