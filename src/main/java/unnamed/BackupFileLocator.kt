package unnamed

import android.net.Uri
import android.text.TextUtils

/** Where a downloaded server backup is written. */
object BackupFileLocator {

    /** The local file of the download that goes on (its record in the preferences), or null. */
    @JvmStatic
    fun getBackupUri(): Uri? {
        val raw = PreferenceStore.getInstance(true).getString("preferences_ongoing_download_data", "")
        if (TextUtils.isEmpty(raw)) return null
        val localUri = JsonConverter().fromJson(BackupTransferData::class.java, raw).localUri
        return if (TextUtils.isEmpty(localUri)) null else Uri.parse(localUri)
    }

    /** A new backup file's name. */
    @JvmStatic
    fun getBackupFileName(): String = "backup_${System.currentTimeMillis()}.bak"
}
