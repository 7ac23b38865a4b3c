package unnamed

import com.dortatra.wcl.URI
import android.net.Uri
import androidx.fragment.app.Fragment
import com.dortatra.wcl.COMLibApp
import java.io.File
import java.io.FileOutputStream
import java.net.URL
import java.util.concurrent.Executors

/**
 * File helpers of the media preview: copies files that are not on the device (web or content
 * uris) into the cache so they can be shared, names saved files and asks where to save them.
 */
object FileTransferTechSelector {

    /** The address of the peer [uri] a file goes to: its normalized user part. */
    /**
     * The badge of the bubbles sent with technology [mode] and its settings [layout]: the bubble
     * type of [layout], or 0 (no badge) when there is no technology.
     */
    @JvmStatic
    fun resolveBadge(mode: Int, layout: BubbleLayout): Int = if (mode == 0) 0 else layout.bubbleType

    @JvmStatic
    fun getPeerAddress(uri: URI): String = uri.getUsername(true) ?: ""

    private val executor = Executors.newSingleThreadExecutor()

    /** Gets the local copies of downloaded files. */
    interface DownloadCallback {
        fun onFilesDownloaded(files: List<FileShareInfo>)
    }

    /** Same as [downloadFiles]: the local copies of [uris] for [callback]. */
    @JvmStatic
    fun resolve(uris: List<Uri>, callback: DownloadCallback) = downloadFiles(uris, callback)

    /** Copies [uris] into the cache on a worker thread and hands the copies to [callback]. */
    @JvmStatic
    fun downloadFiles(uris: List<Uri>, callback: DownloadCallback) {
        executor.execute {
            val context = COMLibApp.getContext()
            val result = ArrayList<FileShareInfo>()
            val used = HashSet<String>()
            for (uri in uris) {
                val name = uri.lastPathSegment?.substringAfterLast('/')?.takeIf { it.isNotEmpty() } ?: "shared_${System.currentTimeMillis()}"
                var fileName = name
                var n = 1
                while (!used.add(fileName)) fileName = "${n++}_$name"
                val target = File(context.cacheDir, fileName)
                try {
                    val input = when (uri.scheme) {
                        "http", "https" -> URL(uri.toString()).openStream()
                        null -> uri.path?.let { File(it).inputStream() }
                        else -> context.contentResolver.openInputStream(uri)
                    } ?: continue
                    input.use { source -> FileOutputStream(target).use { source.copyTo(it) } }
                    val type = context.contentResolver.getType(uri) ?: FileIdUtils.getMimeType(target.path)
                    result.add(FileShareInfo(target.path, name, null, type))
                } catch (e: Exception) {
                    AppLog.warning("FileTransferTechSelector", "downloadFiles", "Unable to copy $uri: $e")
                }
            }
            callback.onFilesDownloaded(result)
        }
    }

    /** Copies the pictures at [uris] (gallery or camera results) to the device and hands them over. */
    @JvmStatic
    fun loadImage(uris: List<Uri>, callback: DownloadCallback) {
        val local = uris.filter { it.scheme == "file" || it.scheme == null }
        if (local.size == uris.size) {
            callback.onFilesDownloaded(local.mapNotNull { it.path }.map { FileShareInfo(it, FileIdUtils.getMimeType(it)) })
            return
        }
        downloadFiles(uris, callback)
    }

    /**
     * The name a file at [path] is saved under: its own name, or [defaultName] with the extension
     * of its type ([reference]) when it has none.
     */
    @JvmStatic
    fun buildFileName(path: String?, defaultName: String, reference: FileReference?): String {
        val own = path?.substringAfterLast('/')?.substringAfterLast(':')
        if (!own.isNullOrEmpty() && own.contains('.')) return own
        val extension = reference?.getMimeType(1)?.let { android.webkit.MimeTypeMap.getSingleton().getExtensionFromMimeType(it) }
        return if (extension.isNullOrEmpty()) defaultName else "$defaultName.$extension"
    }

    /** Asks where [files] are to be saved; the answer comes with [requestCode]. */
    @JvmStatic
    fun startSaveIntent(fragment: Fragment, files: List<DocumentSaveFile>?, requestCode: Int) {
        SelectFileDialogHelper.pickSaveDirectory(fragment, files ?: emptyList(), requestCode)
    }

    /**
     * The file technology a failed file can be sent again with besides [preferred] (1: RCS file
     * transfer), given the chat's technologies [techs]: [FILE_TECH_MMS] when the chat can go over
     * SMS/MMS and files may go over MMS, [preferred] otherwise.
     */
    @JvmStatic
    fun select(preferred: Int, techs: List<TechPreference>?): Int {
        val canXms = techs?.any { it.type == TechPreference.TYPE_XMS } == true
        return if (canXms && FeatureFlags.isFileTransferOverSmsEnabled()) FILE_TECH_MMS else preferred
    }

    /** [select]: the file goes as an MMS. */
    const val FILE_TECH_MMS = 3

    /**
     * The file transfer [info] of the chat [fragment] could not go through the technology it was
     * sent with: the chat's send state is brought up to date (the input form picks the
     * technology available now) and the file is sent again.
     */
    @JvmStatic
    fun selectTechnology(fragment: BaseChatFragment, info: com.dortatra.wcl.FileTransferInfo) {
        fragment.refreshSendState()
        fragment.resendFileTransfer(info, 0)
    }
}
