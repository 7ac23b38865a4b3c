package com.ixvano.android.msg.backup.api.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.HistoryFilter
import com.dortatra.wcl.api.backup.BackupConfig
import com.ixvano.android.msg.backup.BackupManager
import unnamed.BackupIntents
import unnamed.BackupRestoreTask
import unnamed.AppLog

/**
 * Receives another app's request to back up chats (into the file at the request's uri) and sends
 * that app ([EXTRA_PACKAGE_NAME]) the results. The threads asked for ([EXTRA_THREADS], none for
 * all) are checked against the account's threads (its conversations) before the backup starts.
 */
class BackupRestoreReceiver : BroadcastReceiver() {

    /** Whether the request being handled is a scheduled one. */
    var isScheduled: Boolean = false

    override fun onReceive(context: Context, intent: Intent) {
        val pckgName = intent.getStringExtra(EXTRA_PACKAGE_NAME) ?: return
        isScheduled = intent.getBooleanExtra(EXTRA_SCHEDULED, false)
        val uri: Uri? = intent.getParcelableExtra(BackupIntents.EXTRA_URI)
        val requestedThreads = intent.getStringArrayListExtra(EXTRA_THREADS) ?: ArrayList()
        val config = BackupConfig(intent.getBooleanExtra(EXTRA_INCLUDE_MEDIA, false), false,
            intent.getStringExtra(EXTRA_PASSCODE) ?: "")
        val requestCode = intent.getIntExtra(EXTRA_REQUEST_CODE, 0)
        AppLog.debug("BackupRestoreReceiver", "onReceive", "pckgName=$pckgName | uri=$uri | threads=$requestedThreads")
        isBackupRunning = true
        val pendingResult = goAsync()
        // The account's threads are its conversations in the history.
        COMLibApp.comLibCoreInstance().apis().history().loadChatList({ chatList ->
            val allThreads = ArrayList(chatList.map { it.uri.toString() })
            config.setConversationIds(if (requestedThreads.isEmpty()) allThreads else requestedThreads)
            BackupManager.getBackupApi().backupDryRun({ info ->
                BackupRestoreTask(this, allThreads, requestedThreads, uri, pckgName, config, requestCode, info, intent).run()
                pendingResult.finish()
            }, config)
        }, HistoryFilter())
    }

    companion object {
        const val EXTRA_PACKAGE_NAME = "com.ixvano.android.msg.intent.extra.EXTRA_PCKG_NAME"
        const val EXTRA_SCHEDULED = "com.ixvano.android.msg.intent.extra.EXTRA_SCHEDULED"
        const val EXTRA_THREADS = "com.ixvano.android.msg.intent.extra.EXTRA_THREADS"
        const val EXTRA_INCLUDE_MEDIA = "com.ixvano.android.msg.intent.extra.EXTRA_INCLUDE_MEDIA"
        const val EXTRA_PASSCODE = "com.ixvano.android.msg.intent.extra.EXTRA_BACKUP_PASSCODE"
        const val EXTRA_REQUEST_CODE = "com.ixvano.android.msg.intent.extra.EXTRA_REQUEST_CODE"

        /** Whether a backup asked for by another app runs. */
        @JvmStatic
        @Volatile
        var isBackupRunning: Boolean = false

        /** Sends [result] to the app [pckgName] that asked ([receiver] handled the request). */
        @JvmStatic
        fun sendResult(receiver: BackupRestoreReceiver, result: Intent, pckgName: String) {
            AppLog.debug("BackupRestoreReceiver", "sendResult", "pckgName=$pckgName | scheduled=${receiver.isScheduled} | action=${result.action}")
            result.setPackage(pckgName)
            COMLibApp.getContext().sendBroadcast(result)
        }
    }
}
