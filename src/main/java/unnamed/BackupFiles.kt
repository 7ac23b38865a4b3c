package unnamed

import android.net.Uri
import java.io.File

/** The local files of the backups downloaded from the backup server. */
object BackupFiles {

    /**
     * The file of the download that goes on, when part of it is already written (a download
     * interrupted before it ended), or null.
     */
    @JvmStatic
    fun getPartialDownloadUri(): Uri? {
        val uri = BackupFileLocator.getBackupUri() ?: return null
        val path = uri.path ?: return null
        val file = File(path)
        return if (file.isFile && file.length() > 0) uri else null
    }
}
