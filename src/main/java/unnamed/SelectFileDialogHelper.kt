package unnamed

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import com.dortatra.wcl.COMLibApp
import java.io.File
import java.util.concurrent.Executors

/**
 * File choices of the media screens: makes files ready to be shared with other apps (content
 * uris of the app's file provider) and asks the user where files are saved.
 */
object SelectFileDialogHelper {

    private const val AUTHORITY = "com.ixvano.android.msg.fileprovider"
    private val executor = Executors.newSingleThreadExecutor()

    /** Gets the shareable files (uri to type); null when none could be made ready. */
    interface ShareFilesCallback {
        fun onFilesReady(files: HashMap<*, *>?)
    }

    /** Makes [items] shareable on a worker thread and hands them to [callback]. */
    @JvmStatic
    fun shareFiles(items: List<ShareItem>, callback: ShareFilesCallback) {
        executor.execute {
            val context = COMLibApp.getContext()
            val files = HashMap<Uri, String>()
            for (item in items) {
                val type = item.mimeType ?: "*/*"
                val path = item.path
                val uri = when {
                    !path.isNullOrEmpty() && File(path).isFile -> try {
                        FileProvider.getUriForFile(context, AUTHORITY, File(path))
                    } catch (e: IllegalArgumentException) {
                        AppLog.warning("SelectFileDialogHelper", "shareFiles", "Not shareable: $path")
                        null
                    }
                    else -> item.uri?.takeIf { it.scheme == "content" }
                }
                if (uri != null) files[uri] = type
            }
            callback.onFilesReady(if (files.isEmpty()) null else files)
        }
    }

    /**
     * Asks where [files] are to be saved: a folder for several files, a new document for one;
     * the answer comes to [fragment]'s onActivityResult with [requestCode].
     */
    @JvmStatic
    fun pickSaveDirectory(fragment: Fragment, files: List<DocumentSaveFile>, requestCode: Int) {
        val intent = if (files.size == 1) {
            Intent(Intent.ACTION_CREATE_DOCUMENT)
                .addCategory(Intent.CATEGORY_OPENABLE)
                .setType(files[0].mimeType)
                .putExtra(Intent.EXTRA_TITLE, files[0].fileName)
        } else {
            Intent(Intent.ACTION_OPEN_DOCUMENT_TREE)
        }
        try {
            fragment.startActivityForResult(intent, requestCode)
        } catch (e: android.content.ActivityNotFoundException) {
            AppLog.warning("SelectFileDialogHelper", "pickSaveDirectory", "No app to pick a place: $e")
            fragment.onActivityResult(requestCode, Activity.RESULT_CANCELED, null)
        }
    }
}
