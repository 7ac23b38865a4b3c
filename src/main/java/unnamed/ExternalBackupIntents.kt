/*
 * Holds the action strings as compile-time constants, which Kotlin callers inline and Java callers
 * read as static final fields of the object.
 */
package unnamed

/** The actions of the intents that other apps send the app about backups. */
object ExternalBackupIntents {
    const val triggerRestore = "com.ixvano.android.msg.intent.action.ACTION_TRIGGER_RESTORE"
    const val generatePasscode = "com.ixvano.android.msg.intent.action.ACTION_GENERATE_BACKUP_PASSCODE"
    /**
     * Accept and reject are separate actions, so the action itself carries the answer.
     */
    const val restorePasscodeAccept = "com.ixvano.android.msg.intent.action.ACTION_RESTORE_PASSCODE_ACCEPT"
    const val restorePasscodeReject = "com.ixvano.android.msg.intent.action.ACTION_RESTORE_PASSCODE_REJECT"
    const val passcodeVerify = "com.ixvano.android.msg.intent.action.ACTION_VERIFY_PASSCODE"
    const val restoreComplete = "com.ixvano.android.msg.intent.action.ACTION_RESTORE_COMPLETE"
}
