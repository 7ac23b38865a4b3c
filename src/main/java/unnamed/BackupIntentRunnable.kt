/*
 * Handles an external backup intent on the receiving activity, which it always finishes at the
 * end. An invalid intent only finishes the activity. A restore trigger starts the backup service
 * on API level S or later, and only for the two notification actions it accepts from the extras.
 * Every other recognized action opens a matching screen and forwards all incoming extras to it. An
 * unknown action is reported as an exception and opens nothing.
 */
package unnamed

import android.content.Intent
import android.os.Build
import android.os.Bundle
import com.ixvano.android.msg.backup.api.receiver.ExternalIntentBackupReceiverActivity
import com.ixvano.android.msg.backup.ui.ProgressActivity
import com.ixvano.android.msg.backup.ui.RestoreActivity
import com.ixvano.android.msg.privacy.ui.AppPasscodeAuthenticationActivity

class BackupIntentRunnable(@JvmField val isValid: Boolean, @JvmField val activity: ExternalIntentBackupReceiverActivity, @JvmField val action: String, @JvmField val extras: Bundle, @JvmField val triggeredBy: String) : Runnable {

    override fun run() {
        if (isValid) {
            val builder = StringBuilder("Opening activity! action=").append(action).append(", triggeredBy=")
            LogHelper.appendAndLog(builder, triggeredBy, activity.logTag, "handleValidIntent")
            // A restore trigger never opens an activity here; it either starts the service or logs
            // why not, then reaches the common finish below.
            if (ExternalBackupIntents.triggerRestore == action) {
                if (!ActivityStateChecker.isApiLevelAtLeast(Build.VERSION_CODES.S)) {
                    AppLog.error(activity.logTag, "startBackupService", "Invalid api level!")
                    activity.finish()
                } else {
                    // The service action travels in the extras; a missing key gives null, which
                    // fails both comparisons and is logged as invalid.
                    val restoreAction: String? = extras.getString("com.ixvano.android.msg.intent.extra.EXTRA_BACKUP_SERVICE_ACTION")
                    if ("show_backup_notification" == restoreAction || "show_restore_notification" == restoreAction) {
                        LogHelper.logValue("action=", restoreAction, activity.logTag, "startBackupService")
                        // The non-null assertion cannot fail because restoreAction has just
                        // equalled a non-null literal.
                        BackupServiceLauncher.startService(restoreAction!!, triggeredBy)
                    } else {
                        LogHelper.logValue("Invalid action=", restoreAction, activity.logTag, "startBackupService")
                    }
                }
            } else {
                // Stays null for an unknown action, so the start step below is skipped.
                var destActivity: Intent? = null
                if (action == ExternalBackupIntents.generatePasscode) {
                    // The backup provider instance is obtained before building the intent
                    AppBackupProvider.getInstance()
                    destActivity = BackupIntentFactory.createPasscodeGenerationActivityIntent(activity)
                } else {
                    if (action == ExternalBackupIntents.restorePasscodeAccept) {
                        AppBackupProvider.getInstance()
                        destActivity = Intent(activity, RestoreActivity::class.java)
                    } else {
                        if (action == ExternalBackupIntents.restorePasscodeReject) {
                            AppBackupProvider.getInstance()
                            destActivity = BackupIntentFactory.createRestoreActivityResetInstance(activity)
                        } else {
                            if (action == ExternalBackupIntents.passcodeVerify) {
                                AppBackupProvider.getInstance()
                                destActivity = Intent(activity, AppPasscodeAuthenticationActivity::class.java)
                            } else {
                                if (action == ExternalBackupIntents.restoreComplete) {
                                    AppBackupProvider.getInstance()
                                    destActivity = Intent(activity, ProgressActivity::class.java)
                                    // Marks the progress screen with a download action; it is set
                                    // before the extras are merged, so an incoming extra with the
                                    // same key would replace it.
                                    destActivity.putExtra("com.ixvano.android.msg.intent.extra.EXTRA_BACKUP_PROGRESS",
                                        "com.ixvano.android.msg.intent.extra.EXTRA_BACKUP_PROGRESS_DOWNLOAD_ACTION")
                                } else {
                                    AppLog.reportException(RuntimeException(TextHelper.concat3("Invalid action=", action, "!")))
                                }
                            }
                        }
                    }
                }
                if (destActivity != null) {
                    // The destination receives every incoming extra.
                    destActivity.putExtras(extras)
                    activity.startActivity(destActivity)
                }
            }
            activity.finish()
            return
        }
        activity.finish()
    }


}
