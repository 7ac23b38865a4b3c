/*
 * Checks the requested conversation threads against the available ones, then reports to the
 * BackupRestoreReceiver and starts the backup. A full match sends an ACTION_RESULT intent flagged
 * for all threads. A partial match narrows the BackupConfig to the matching threads, reports
 * THREADS_NOT_FOUND and still backs up. No match reports THREADS_NOT_FOUND, marks no backup as
 * running and starts nothing.
 */
package unnamed

import android.content.Intent
import android.net.Uri
import com.ixvano.android.msg.backup.BackupManager
import com.ixvano.android.msg.backup.api.receiver.BackupRestoreReceiver
import com.dortatra.wcl.api.backup.BackupConfig
import com.dortatra.wcl.api.backup.BackupEstimates

class BackupRestoreTask(
    val receiver: BackupRestoreReceiver,
    val allThreads: ArrayList<String>,
    val requestedThreads: List<String>,
    val uri: Uri?,
    val pckgName: String,
    val config: BackupConfig,
    val requestCode: Int,
    val info: BackupEstimates,
    val intent: Intent
) : Runnable {

    override fun run() {
        // An empty requestedThreads list counts as a full match, since containsAll of nothing is
        // true.
        val foundAll = (allThreads.containsAll(requestedThreads))

        when {
            foundAll -> {
                val isScheduled = receiver.isScheduled
                val requestCancel = Intent(BackupIntents.ACTION_RESULT)

                // The uri extra is attached only when a uri was given.
                uri?.let { uri ->
                    IntentHelper.putUri(
                        requestCancel, BackupIntents.EXTRA_URI, uri,
                        pckgName,
                        isScheduled
                    )
                }
                requestCancel.putExtra(BackupIntents.EXTRA_ALL_THREADS, true)

                BackupRestoreReceiver.sendResult(receiver, requestCancel, pckgName)

                // The backup starts only after the result has been sent, with the same trailing
                // flags that the partial case uses.
                BackupManager
                    .startBackup(
                        BackupManager.instance,
                        uri, config,
                        requestCode,
                        info,
                        pckgName,
                        false,
                        true
                    )
            }
            else -> {
                // none of the requested threads is among the available ones
                val threadsNotBackup = requestedThreads.none {
                    allThreads.find { threadId ->
                        threadId.contentEquals(it)
                    } != null
                }
                if (threadsNotBackup) {
                    BackupRestoreReceiver.isBackupRunning = false
                    BackupRestoreReceiver.sendResult(
                        receiver,
                        IntentHelper.withResult(
                            intent,
                            BackupErrorCodes.THREADS_NOT_FOUND
                        ), pckgName
                    )
                } else {
                    // Copying first keeps allThreads unchanged, and the kept ids follow allThreads
                    // order. For example, allThreads [a, b, c] and requested [c, x, a] give [a,
                    // c].
                    val notBackiUpThreads = allThreads.toMutableList()
                    notBackiUpThreads.retainAll(requestedThreads)
                    config.setConversationIds(notBackiUpThreads)

                    // Like the no-match case, the partial case reports THREADS_NOT_FOUND on the
                    // original intent. Unlike it, this case leaves isBackupRunning as it is and
                    // goes on to back up.
                    BackupRestoreReceiver.sendResult(
                        receiver,
                        IntentHelper.withResult(
                            intent,
                            BackupErrorCodes.THREADS_NOT_FOUND
                        ), pckgName
                    )

                    BackupManager
                        .startBackup(
                            BackupManager.instance,
                            uri, config,
                            requestCode,
                            info,
                            pckgName,
                            false,
                            true
                        )
                }
            }
        }
    }
}
