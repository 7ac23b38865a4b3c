package unnamed

import android.content.Intent
import android.net.Uri

/**
 * The screen that shares backup files with other apps: once the files of a share are ready
 * ([notifyFinished]) they are offered to the app the user picks.
 */
open class BackupShareManager : ActivityContextHolder() {

    /** Whether the user closed the share: its files are then not offered when it finishes. */
    @Volatile
    var shareDismissed = false

    /** The user closed the share: the files of the share are not offered to other apps. */
    fun dismissShare() {
        shareDismissed = true
    }

    /** The share [event] finished: on success its files are offered to other apps. */
    fun notifyFinished(event: BackupShareFinished) {
        if (shareDismissed) {
            AppLog.info(tag, "notifyFinished", "Share dismissed; files not offered")
            return
        }
        val context = context
        if (!event.success || event.resources.isEmpty() || context == null) {
            AppLog.warn(tag, "notifyFinished", "Nothing to share. success=${event.success}")
            return
        }
        val uris = ArrayList<Uri>()
        for (resource in event.resources) {
            FileUriProvider.instance.getExternalUri(resource?.toString(), null)?.let { uris.add(it) }
        }
        val intent = Intent(Intent.ACTION_SEND_MULTIPLE)
            .setType("*/*")
            .putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        startActivity(Intent.createChooser(intent, null))
    }
}
