package com.ixvano.android.msg.backup.api.receiver

import android.os.Bundle
import com.ixvano.android.msg.BaseActivity
import unnamed.BackupIntentRunnable
import unnamed.ExternalBackupIntents

/**
 * Receives the intents that other apps send about backups ([ExternalBackupIntents]) and opens the
 * screen or the service each one asks for ([BackupIntentRunnable]); it shows nothing itself.
 */
class ExternalIntentBackupReceiverActivity : BaseActivity() {

    init {
        logTag = "ExternalIntentBackupReceiverActivity"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val action = intent.action ?: ""
        val extras = intent.extras ?: Bundle()
        val triggeredBy = callingPackage ?: extras.getString(BackupRestoreReceiver.EXTRA_PACKAGE_NAME) ?: ""
        val isValid = action in setOf(ExternalBackupIntents.triggerRestore, ExternalBackupIntents.generatePasscode,
            ExternalBackupIntents.restorePasscodeAccept, ExternalBackupIntents.restorePasscodeReject,
            ExternalBackupIntents.passcodeVerify, ExternalBackupIntents.restoreComplete)
        BackupIntentRunnable(isValid, this, action, extras, triggeredBy).run()
    }

    override fun isNotExternalIntentBackupReceiver(): Boolean = false
}
