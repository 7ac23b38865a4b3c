/*
 * Receives incoming SMS broadcasts and moves their handling onto scheduled background tasks. It
 * turns the message data into SmsContent records and hands them to the blacklist background work.
 * The control manager state decides how the work is scheduled. Without control, blocked or
 * restricted cases stop early and the task runs without a strand. With control, the task runs on a
 * named strand with priority 10. A separate helper posts a notification when the app state reports
 * pending messages.
 */
package com.ixvano.android.msg.chats

import android.content.Context
import android.content.Intent
import android.provider.Telephony
import android.telephony.SmsMessage
import androidx.annotation.WorkerThread
import com.ixvano.android.msg.R
import com.ixvano.android.msg.SafeBroadcastReceiver
import com.ixvano.android.msg.appstate.AppStateManager
import com.ixvano.android.msg.chats.sms.SMSPolicyHelper
import com.ixvano.android.msg.control.ControlManager
import com.ixvano.android.msg.notifications.NotificationChannels
import com.ixvano.android.msg.notifications.NotificationHelper
import com.dortatra.wcl.COMLibApp
import java.util.ArrayList
import java.util.Arrays
import unnamed.AppState
import unnamed.BackgroundTask2
import unnamed.BlackListState
import unnamed.CallNotificationBuilder
import unnamed.ControlManagerImpl
import unnamed.EmptyNotificationCallback
import unnamed.IntentCreator
import unnamed.MultiTaskRunnable2
import unnamed.AppLog
import unnamed.SmsContent
import unnamed.Strand
import unnamed.StrandTask
import unnamed.TaskScheduler
import unnamed.ThemeResolver

class XmsReceiver : SafeBroadcastReceiver() {

    override fun onValidIntentReceived(context: Context?, intent: Intent) {
        AppLog.log("XmsReceiver", "onValidIntentReceived", "XMS Received")

        val controlManager = ControlManager.getInstance() as ControlManagerImpl
        // When control is off, the app-wide context from COMLibApp is used instead of the given
        // one, so a null context does not stop this branch. The work is skipped when the blacklist
        // state is enabled or SMS is restricted.
        if (!controlManager.isControlEnabled()) {
            val context: Context = COMLibApp.getContext()
            if (BlackListState.isEnabled() || SMSPolicyHelper.getInstance().isRestricted(context)) {
                return
            }

            TaskScheduler.schedule(
                StrandTask.TaskBuilder("XmsReceiver.onValidIntentReceived").
                    runnable(MultiTaskRunnable2(4, this, intent))
            )

            return
        }

        // This branch needs the given context and drops the broadcast with a warning when that
        // context is null.
        if (context == null) {
            AppLog.warn("XmsReceiver", "onValidIntentReceived", "Invalid context!")
            return
        }

        // Unlike the branch above, the task is pinned to the "XmsReceiver" strand with priority
        // 10, and no blacklist or restriction check is made first.
        TaskScheduler.schedule(
            StrandTask.TaskBuilder("XmsReceiver.onValidIntentReceived").
                strand(Strand.Factory.get("XmsReceiver")).priority(10).
                runnable(MultiTaskRunnable2(4, this, intent))
        )
    }

    companion object {

        @JvmStatic
        @WorkerThread
        fun parseSmsIntent(intent: Intent) {
            // Marked for a worker thread. Telephony builds the SmsMessage array from the intent.
            // Each message with a null or empty displayed originator is dropped with a warning,
            // and a null body becomes an empty string. For example, three messages, one with no
            // sender, give a list of two.
            val messagesFromIntent: Array<SmsMessage>? = Telephony.Sms.Intents.getMessagesFromIntent(intent)
            val smsContents: List<SmsContent>
            if (messagesFromIntent != null && messagesFromIntent.isNotEmpty()) {
                val validContents = ArrayList<SmsContent>()
                for (message in messagesFromIntent) {
                    val displayOriginatingAddress: String? = message.displayOriginatingAddress
                    val displayMessageBody: String? = message.displayMessageBody
                    val smsContent: SmsContent?
                    if (!displayOriginatingAddress.isNullOrEmpty()) {
                        smsContent = SmsContent(displayOriginatingAddress, displayMessageBody ?: "", message.timestampMillis)
                    } else {
                        AppLog.warn("SmsContentUtils", "buildSmsContent", "Invalid originator! SmsMessage=$message")
                        smsContent = null
                    }
                    if (smsContent != null) {
                        validContents.add(smsContent)
                    }
                }
                smsContents = validContents
            } else {
                AppLog.warn("SmsContentUtils", "buildSmsContents", "Invalid list! Intent=$intent")
                smsContents = emptyList()
            }
            // A null or empty array, or one in which every sender is missing, ends here with
            // nothing handed on.
            if (smsContents.isEmpty()) {
                return
            }

            AppLog.log("XmsReceiver", "validateSmsContent", "List=" + Arrays.toString(smsContents.toTypedArray()))

            // The contents go to the blacklist background task only when the blacklist state is
            // not enabled.
            if (!BlackListState.isEnabled()) {
                BlackListState.execute(
                    BackgroundTask2(smsContents, 5)
                )
            }
        }

        @JvmStatic
        fun showPendingMessagesNotification(context: Context) {
            if (!(AppStateManager.getInstance() as AppState).isPendingMessagesAvailable) {
                return
            }

            // Posted on the general notification channel. Tapping it opens the splash intent, and
            // the notification vibrates and is dismissed on tap.
            val builder = CallNotificationBuilder(
                0,
                261150606,
                NotificationChannels.channelId(
                    context,
                    "GENERAL_NOTIFICATION_CHANNEL"
                )
            )

            builder.setTitle(context.getString(R.string.pending_messages_title))
            builder.setText(context.getString(R.string.pending_messages_text))
            builder.setSmallIconID(ThemeResolver.resolveResourceId(R.attr.applicationNotificationIcon))

            val intent: Intent = IntentCreator.createSplashIntent(context)
            builder.contentIntent = intent
            builder.vibrate = CallNotificationBuilder.VibrateMode.VIBRATE
            builder.setAutoCancel(true)
            NotificationHelper.getInstance().createNotification(builder, EmptyNotificationCallback())
        }

        @JvmField
        val defaultValue: Int = 0
    }
}
