package unnamed

import android.content.ContentResolver
import android.net.Uri
import android.provider.DocumentsContract
import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.FileTransferInfo
import com.dortatra.wcl.HistoryEntry
import com.dortatra.wcl.HistoryEntryData
import com.dortatra.wcl.MediaType
import com.dortatra.wcl.URI
import com.dortatra.wcl.sdk.filestore.FileStore
import com.ixvano.android.msg.filetransfer.FileTransferManager
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The app's file transfer manager (the one instance is [FileTransferManager.getInstance]): sends
 * the files of [FileTransferRequest]s to their recipients through the COMLib conversation API, and
 * saves received files to a place the user picked (a document tree or a document), telling its
 * save listeners how each save ended. Saves run on [FileTransferManager.handler].
 */
class FileTransferManagerImpl : FSender, FileTransferSender {

    /** The listeners of file saves: [SaveCallback]s and [MediaEventListener]s. */
    private val saveListeners = CopyOnWriteArrayList<Any>()

    /** Registers [listener] ([SaveCallback] or [MediaEventListener]) for the end of file saves. */
    fun addListener(listener: Any) {
        saveListeners.addIfAbsent(listener)
    }

    /** Unregisters [listener]. */
    fun removeListener(listener: Any) {
        saveListeners.remove(listener)
    }

    /** Same as [addListener]. */
    override fun addSaveListener(listener: Any) = addListener(listener)

    /** Same as [removeListener]. */
    override fun removeSaveListener(listener: Any) = removeListener(listener)

    /**
     * Sends the files of [request] to its recipients, each file as its own transfer, once a
     * [PreProcessor] has resized its pictures (a resend goes as it is). [listener] is
     * the screen or listener that asked; a request without recipients only prepares its files for a
     * [FileTransferListener] listener ([prepareFiles]).
     */
    override fun send(request: FileTransferRequest, listener: Any?) {
        AppLog.debug(TAG, "send", "request=$request listener=$listener")
        val recipients: List<URI> = request.recipients.orEmpty().filterNotNull()
        if (recipients.isEmpty()) {
            // Without recipients the files are only prepared for the one who asked.
            if (listener is FileTransferListener) {
                prepareFiles(request, listener)
            } else {
                AppLog.warn(TAG, "send", "no recipients")
            }
            return
        }
        if (!request.isResend) {
            // The pictures are resized to the size picked in the settings first.
            PreProcessor(request, listener).start()
            return
        }
        sendFiles(request, recipients, listener)
    }

    /** Sends the files of [request] as they are to [recipients] ([send] without pre-processing). */
    fun sendFiles(request: FileTransferRequest, recipients: List<URI>, listener: Any?) {
        val conversation = COMLibApp.comLibInstance().apis().conversation()
        for (item in request.files.orEmpty()) {
            val path = resolvePath(item)
            if (path == null) {
                AppLog.warn(TAG, "send", "not a file: $item")
                continue
            }
            val type = MediaType(mimeTypeOf(item, path))
            for (recipient in recipients) {
                conversation.sendFile(null, recipient, path, type, File(path).name)
            }
        }
        // The one who asked is told once every file went out.
        if (listener is FileTransferListener) {
            listener.onCompleted()
        }
    }

    /**
     * Sends [items] of the given [source] to [recipients], with an optional [caption] and
     * [thumbnail]; [junkPreference] is the junk filter's preference for the recipients (-1 when
     * not asked).
     */
    fun send(
        request: FileTransferRequest,
        source: Int,
        recipients: List<URI>?,
        caption: String?,
        thumbnail: Any?,
        items: List<Any?>?,
        junkPreference: Int,
    ) {
        request.source = source
        request.recipients = recipients
        request.caption = caption
        request.thumbnail = thumbnail
        request.files = items
        AppLog.debug(TAG, "send", "source=$source junkPreference=$junkPreference")
        send(request, null)
    }

    /** Sends the files of [request] again after a failed transfer. */
    fun sendFileTransfer(request: FileTransferRequest, callback: Any?) {
        request.isResend = true
        send(request, callback)
    }

    /**
     * Prepares the files of [request] to be used by the app (a chat background, a profile picture):
     * each is copied into the app's own storage, off the calling thread; [callback] gets the paths
     * of the copies ([FileTransferListener.onFilesPrepared]), then [FileTransferListener.onCompleted].
     */
    fun prepareFiles(request: FileTransferRequest, callback: FileTransferListener?) {
        val items = ArrayList(request.files.orEmpty())
        FileTransferManager.handler.post {
            val directory = File(COMLibApp.getContext().filesDir, PREPARED_DIRECTORY)
            directory.mkdirs()
            val prepared = ArrayList<String>()
            for (item in items) {
                val path = resolvePath(item) ?: continue
                val source = File(path)
                if (!source.isFile) {
                    continue
                }
                val target = File(directory, System.currentTimeMillis().toString() + "_" + source.name)
                try {
                    source.copyTo(target, overwrite = true)
                    prepared.add(target.absolutePath)
                } catch (e: IOException) {
                    AppLog.error(TAG, "prepareFiles", "failed to copy ${source.name}: $e")
                }
            }
            AppLog.debug(TAG, "prepareFiles", "prepared=${prepared.size} of ${items.size} compressMode=${request.compressMode}")
            callback?.onFilesPrepared(prepared)
            callback?.onCompleted()
        }
    }

    /** The received files among [entries] that can be saved: transferred, with a stored file. */
    override fun getFilesToSave(entries: List<HistoryEntry>): ArrayList<DocumentSaveFile> {
        val files = ArrayList<DocumentSaveFile>()
        for (entry in entries) {
            val info = (entry as? HistoryEntryData)?.data as? FileTransferInfo ?: continue
            if (info.state != FileTransferInfo.State.FT_STATE_TRANSFERRED) {
                continue
            }
            val stored = info.filePath?.path
            if (stored.isNullOrEmpty()) {
                continue
            }
            val path = if (stored.startsWith(File.separator)) stored else FileStore.fullpath(stored)
            val type = info.fileType?.toString(1)?.takeIf { it.isNotEmpty() } ?: "application/octet-stream"
            files.add(DocumentSaveFile(path, info.fileName ?: File(path).name, type))
        }
        return files
    }

    /** Saves [file] into [destination] (a document tree or a document); the listeners are told. */
    override fun saveFile(file: DocumentSaveFile, destination: Uri?) {
        FileTransferManager.handler.post { notifySaved(copy(file, destination)) }
    }

    /** Saves each of [files] into [destination]; the listeners are told once per file. */
    override fun saveFiles(files: List<DocumentSaveFile>?, destination: Uri?) {
        val toSave = ArrayList(files.orEmpty())
        FileTransferManager.handler.post {
            for (file in toSave) {
                notifySaved(copy(file, destination))
            }
        }
    }

    private fun copy(file: DocumentSaveFile, destination: Uri?): Boolean {
        if (destination == null) {
            return false
        }
        val resolver: ContentResolver = COMLibApp.getContext().contentResolver
        return try {
            val target = if (DocumentsContract.isTreeUri(destination)) {
                val parent = DocumentsContract.buildDocumentUriUsingTree(
                    destination, DocumentsContract.getTreeDocumentId(destination)
                )
                DocumentsContract.createDocument(resolver, parent, file.mimeType, file.fileName)
            } else {
                destination
            } ?: return false
            FileInputStream(file.originalPath).use { input ->
                val output = resolver.openOutputStream(target) ?: return false
                output.use { input.copyTo(it) }
            }
            true
        } catch (e: IOException) {
            AppLog.error(TAG, "saveFile", "failed to save ${file.fileName}: $e")
            false
        } catch (e: RuntimeException) {
            AppLog.error(TAG, "saveFile", "failed to save ${file.fileName}: $e")
            false
        }
    }

    private fun notifySaved(saved: Boolean) {
        for (listener in saveListeners) {
            when (listener) {
                is SaveCallback -> listener.onSaveActionCompleted(saved)
                is MediaEventListener -> listener.onSaveFileActionFinished(!saved)
            }
        }
    }

    fun resolvePath(item: Any?): String? = when (item) {
        is File -> item.absolutePath
        is String -> item
        is Uri -> if (item.scheme == null || item.scheme == "file") item.path else null
        is DocumentSaveFile -> item.originalPath
        else -> null
    }

    private fun mimeTypeOf(item: Any?, path: String): String {
        if (item is DocumentSaveFile) {
            return item.mimeType
        }
        val extension = path.substringAfterLast('.', "").lowercase()
        return android.webkit.MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)
            ?: "application/octet-stream"
    }

    companion object {
        const val TAG = "FileTransferManager"
        private const val PREPARED_DIRECTORY = "prepared"
    }
}
