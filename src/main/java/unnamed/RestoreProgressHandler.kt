/*
 * Turns backup-restore callbacks into a progress percentage and a failed flag on the base handler.
 * It is registered with BackupManager only between onStartListening and onStopListening.
 */
package unnamed

import com.ixvano.android.msg.backup.BackupManager
import com.ixvano.android.msg.backup.entities.Backup
import com.dortatra.wcl.api.backup.RestoreInfo

class RestoreProgressHandler : BaseRestoreHandler("RestoreProgressHandler"), BackupRestoreListener {
override fun onRestoreInfo(
        backup: Backup,
        info: RestoreInfo
    ) {
    }

    override fun onProgress(threadTitle: String, received: Long, total: Long) {
        // The percentage is computed in float and then truncated, e.g. 37 of 150 gives 24.66,
        // which becomes 24. A total of 0 gives Int.MAX_VALUE for a nonzero received count, or 0
        // when received is 0.
        setProgress((received.toFloat() * 100 / total).toInt())
    }

    override fun onRestoreError(errorCode: Int, errorDetail: Int, threadTitle: String, received: Long, total: Long) {
    }

    override fun onRestoreCancelled() {
    }

    override fun onRestoreCompleted(
        backup: Backup?,
        triggeredBy: String,
        code: Pair<*, *>,
    ) {
        // The failed flag is the negation of the success check on the result code.
        setFailed(ResultUtils.Checker.isSuccess(code).not())
    }

    override fun onStartListening() {
        BackupManager.registerListener(this)
    }

    override fun onStopListening() {
        BackupManager.unregisterListener(this)
    }
}
