package unnamed

import com.ixvano.android.msg.backup.entities.Backup
import java.util.LinkedList

class BackupCallbackAdapter(val owner: BackupSearcher) : BackupDownloadCallback {

    override fun onStart() {
    }

    override fun onFinish() {
    }

    override fun onBackupsLoaded(remote: List<Backup>) {
        // A result counts as success even when the remote list is empty.
        BackupSearcher.onSearchCompleted(owner, remote, BackupErrorCodes.SUCCESS)
    }

    override fun onProgressChanged(inProgress: Boolean, bytesDownloaded: Long, totalBytes: Long, startTime: Boolean) {
    }

    override fun onError(error: Pair<Int, String>) {
        // An error finishes the search with an empty list, so the searcher always gets a list
        // together with the error.
        BackupSearcher.onSearchCompleted(owner, LinkedList(), error)
    }
}
