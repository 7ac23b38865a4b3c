package unnamed

import android.net.Uri

/** Book-keeping of the backup files sent to the backup server. */
object BackupFileHelper {
    /** The upload of the backup file at [uri] is over: it no longer counts as an active upload. */
    @JvmStatic
    fun onUploadFinished(uri: Uri) {
        ActiveUploads.remove(uri)
    }
}
