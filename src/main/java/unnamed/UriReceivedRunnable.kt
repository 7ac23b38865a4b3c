package unnamed

import android.content.Intent
import android.net.Uri
import androidx.core.content.FileProvider
import java.io.File

/**
 * Hands the backup file [uri] written to be shared ([type] 0) to the app the user picks, from
 * the backup screen, on the UI thread. A file of the app's is shared through its file provider.
 */
class UriReceivedRunnable(
    @JvmField val type: Int,
    @JvmField val fragment: BackupChatsFragment,
    @JvmField val uri: Uri
) : Runnable {
    override fun run() {
        val context = fragment.context ?: return
        val path = uri.path
        val shared = if (uri.scheme == "file" && path != null) {
            try {
                FileProvider.getUriForFile(context, "com.ixvano.android.msg.fileprovider", File(path))
            } catch (e: IllegalArgumentException) {
                AppLog.error("UriReceivedRunnable", "run", "Backup file not shareable: $uri")
                return
            }
        } else {
            uri
        }
        val send = Intent(Intent.ACTION_SEND)
            .setType("application/octet-stream")
            .putExtra(Intent.EXTRA_STREAM, shared)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        if (!IntentUtils.startActivitySafely(context, Intent.createChooser(send, null))) {
            AppLog.error("UriReceivedRunnable", "run", "No application to share $shared")
        }
        fragment.refreshView()
    }
}
