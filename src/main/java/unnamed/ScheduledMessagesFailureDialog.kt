/*
 * Reports failed edits and deletes of scheduled messages, either as a dialog or as a system
 * notification. The two result callbacks ignore success and pass a failure id to alert. showDialog
 * and showNotification switch on the same two ids. Each builds a dialog with only a dismiss button
 * or a notification with a dismiss action, and logs any other id. initialize queues an
 * IndexedRunnable for this handler at priority 1 on the task runner.
 */
package unnamed

import android.app.PendingIntent
import android.content.Intent
import android.os.Bundle
import androidx.annotation.NonNull
import androidx.annotation.Nullable
import androidx.annotation.StringRes
import androidx.annotation.UiThread
import com.ixvano.android.msg.BaseActivity
import com.ixvano.android.msg.R
import com.ixvano.android.msg.notifications.NotificationBroadcastReceiver
import com.ixvano.android.msg.notifications.NotificationChannels
import com.ixvano.android.msg.notifications.NotificationHelper
import com.dortatra.wcl.COMLibApp

class ScheduledMessagesFailureDialog(tag: String) : AlertHandler(tag), ScheduledMessagesListener, ScheduledMessagesCallback {

    companion object {

        /**
         * Computed once when the class loads by truncating the current time to Int, so every
         * failure notification from this class in one process carries the same id.
         */
        @JvmField
        val notificationId = System.currentTimeMillis().toInt()
    }

    override fun initialize() {
        // The task name is the handler's log tag with .init appended; for example, tag Sched gives
        // Sched.init.
        val params = StrandTask.Params("${logTag}.init")
        params.priority = 1
        params.runnable = IndexedRunnable(this, 8)
        TaskRunner.run(params)
    }

    override fun onScheduledEditResult(success: Boolean) {
        // Only a failure raises an alert, and the id passed is one that showDialog and
        // showNotification match; a success produces nothing.
        if (!success) {
            alert(null, "com.ixvano.android.msg.CHAT_SCHEDULED_MESSAGES_EDIT_FAILED")
        }
    }

    override fun onScheduledDeleteResult(success: Boolean) {

        if (!success) {
            alert(null, "com.ixvano.android.msg.CHAT_SCHEDULED_MESSAGES_DELETE_FAILED")
        }
    }

    /**
     * Must run on the UI thread; the two branches differ only in dialog id, title and message, and
     * both show a single dismiss button over the current activity.
     */
    @UiThread
    override fun showDialog(@Nullable args: Bundle?, @NonNull id: String) {
        when (id) {
            "com.ixvano.android.msg.CHAT_SCHEDULED_MESSAGES_EDIT_FAILED" -> {
                val baseActivity = BaseActivity.currentActivity
                val buttons = ArrayList<DialogButton>()
                val items = ArrayList<DialogItem>()
                val positiveButton = DialogButtonBuilder("com.witsoftware.wmc.dialogs.WMCDialog.POSITIVE")
                positiveButton.label = R.string.dialog_dismiss.toString()
                buttons.add(positiveButton.build())
                WmcDialogHelper.show(
                    baseActivity,
                    DialogParams(
                        "com.ixvano.android.msg.CHAT_SCHEDULED_MESSAGES_EDIT_FAILED",
                        true,
                        true,
                        false,
                        R.string.scheduled_messages_failed_edit_title.toString(),
                        R.string.scheduled_messages_failed_edit.toString(),
                        false,
                        buttons,
                        items,
                        BundleHolder(Bundle()),
                        BundleHolder(Bundle()),
                        null,
                        null
                    )
                )
            }

            "com.ixvano.android.msg.CHAT_SCHEDULED_MESSAGES_DELETE_FAILED" -> {
                val baseActivity = BaseActivity.currentActivity
                val buttons = ArrayList<DialogButton>()
                val items = ArrayList<DialogItem>()
                val positiveButton = DialogButtonBuilder("com.witsoftware.wmc.dialogs.WMCDialog.POSITIVE")
                positiveButton.label = R.string.dialog_dismiss.toString()
                buttons.add(positiveButton.build())
                WmcDialogHelper.show(
                    baseActivity,
                    DialogParams(
                        "com.ixvano.android.msg.CHAT_SCHEDULED_MESSAGES_DELETE_FAILED",
                        true,
                        true,
                        false,
                        R.string.scheduled_messages_failed_delete_title.toString(),
                        R.string.scheduled_messages_failed_delete.toString(),
                        false,
                        buttons,
                        items,
                        BundleHolder(Bundle()),
                        BundleHolder(Bundle()),
                        null,
                        null
                    )
                )
            }

            else -> {
                // An unknown id is logged and no dialog is shown.
                AppLog.error(logTag, "showDialog", "Unexpected id=$id")
            }
        }
    }

    override fun showNotification(@Nullable args: Bundle?, @NonNull id: String) {
        when (id) {
            "com.ixvano.android.msg.CHAT_SCHEDULED_MESSAGES_EDIT_FAILED" -> {
                showFailureNotification(R.string.scheduled_messages_failed_edit_title, R.string.scheduled_messages_failed_edit)
            }

            "com.ixvano.android.msg.CHAT_SCHEDULED_MESSAGES_DELETE_FAILED" -> {
                showFailureNotification(R.string.scheduled_messages_failed_delete_title, R.string.scheduled_messages_failed_delete)
            }

            else -> {
                AppLog.error(logTag, "showNotification", "Unexpected id=$id")
            }
        }
    }

    /**
     * Builds the notification on the messages channel with the theme's small icon, the title and
     * text read from the given resources, sound and vibration, auto cancel and alerting on every
     * update, then adds a dismiss action.
     */
    fun showFailureNotification(@StringRes titleRes: Int, @StringRes messageRes: Int) {
        val channelId = NotificationChannels.getChannelId(COMLibApp.getContext(), "MESSAGES_NOTIFICATION_CHANNEL")
        val notificationBuilder = CallNotificationBuilder(23, notificationId, channelId)

        val smallIconResId = ThemeUtils.resolveResourceId(R.attr.applicationNotificationIcon)
        notificationBuilder.setSmallIconID(smallIconResId)
        notificationBuilder.setTitle(COMLibApp.getContext().getString(titleRes))
        notificationBuilder.setText(COMLibApp.getContext().getString(messageRes))
        notificationBuilder.alertMode = CallNotificationBuilder.AlertMode.PLAY_SOUND_AND_VIBRATE
        notificationBuilder.setAutoCancel(true)
        notificationBuilder.setAlertOnUpdates(true)

        val displayLabel = COMLibApp.getContext().getString(R.string.dialog_dismiss)
        // The dismiss broadcast carries the builder's id and type, so the receiver gets the same
        // values the notification was built with.
        val dismissIntent = Intent(COMLibApp.getContext(), NotificationBroadcastReceiver::class.java).apply {
            action = "notification_dismiss"
            putExtra("notification_dismiss_id", notificationBuilder.getId())
            putExtra("notification_dismiss_id_status", notificationBuilder.getType())
        }

        val flags = PendingIntentUtils.getFlags(PendingIntent.FLAG_UPDATE_CURRENT, false)
        // The request code is the current time truncated to Int, so each call normally gets its
        // own PendingIntent rather than updating an earlier one through FLAG_UPDATE_CURRENT.
        val dismissPendingIntent =
            PendingIntent.getBroadcast(COMLibApp.getContext(), System.currentTimeMillis().toInt(), dismissIntent, flags)

        val icon = 0

        notificationBuilder.addAction(displayLabel, dismissPendingIntent, icon)

        // Posting happens only inside the prepare callback and uses the prepared result, so the
        // notification is never posted before preparation finishes.
        NotificationHelper.prepare(notificationBuilder, { result ->
            NotificationHelper.post(notificationBuilder, result)
        })
    }
}
