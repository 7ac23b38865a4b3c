package unnamed

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Parcelable
import androidx.core.app.NotificationCompat
import androidx.core.app.RemoteInput
import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.ChatMessage
import com.dortatra.wcl.URI
import com.ixvano.android.msg.R
import com.ixvano.android.msg.chats.mute.objects.MuteOptions
import com.ixvano.android.msg.notifications.NotificationBroadcastReceiver
import com.ixvano.android.msg.notifications.NotificationChannels
import com.ixvano.android.msg.notifications.NotificationHelper
import com.witsoftware.libs.notifications.SimpleNotification

/**
 * The notification of a chat message ([message]): titled with the name of the message's peer,
 * showing [text] (and [ticker]), opening [contentIntent] when tapped, alerting with [vibrate]
 * unless made [silent]. A notification of a [conversation] offers reply, mark as read and mute,
 * which the [NotificationBroadcastReceiver] carries out.
 */
open class ChatNotificationBuilder(type: Int, id: Int, @JvmField val message: ChatMessage?) :
    SimpleNotification(type, id, NotificationChannels.channelFor(COMLibApp.getContext(), NotificationChannels.MESSAGES)) {

    private var smallIconId = 0
    private var ticker: CharSequence? = null
    private var text: CharSequence? = null

    /** The activity the notification opens, or null. */
    @JvmField
    var contentIntent: Intent? = null

    /** The vibration mode ([NotificationUtils.getVibrateMode]). */
    @JvmField
    var vibrate: Int = NotificationUtils.VIBRATE_DEFAULT

    /** Whether the notification is posted without sound or vibration. */
    @JvmField
    var silent: Boolean = false

    /** The conversation that the reply, mark as read and mute buttons act on; null for none. */
    @JvmField
    var conversation: URI? = null

    fun setSmallIconID(iconId: Int) {
        smallIconId = iconId
    }

    fun setTicker(ticker: CharSequence?) {
        this.ticker = ticker
    }

    fun setText(text: CharSequence?) {
        this.text = text
    }

    override fun build(context: Context): NotificationCompat.Builder {
        val builder = super.build(context)
        if (smallIconId != 0) {
            builder.setSmallIcon(smallIconId)
        }
        val peer = message?.peer
        if (peer != null) {
            builder.setContentTitle(NotificationHelper.getDisplayName(context, peer))
        }
        builder.setContentText(text)
        builder.setTicker(ticker)
        builder.setAutoCancel(true)
        contentIntent?.let {
            builder.setContentIntent(
                PendingIntent.getActivity(context, id, it, ActivityUtils.pendingIntentFlags(PendingIntent.FLAG_UPDATE_CURRENT, false))
            )
        }
        conversation?.let { addActions(context, builder, it) }
        if (silent) {
            builder.setSilent(true)
        } else if (vibrate != NotificationUtils.VIBRATE_OFF) {
            builder.setDefaults(NotificationCompat.DEFAULT_ALL)
        } else {
            builder.setDefaults(NotificationCompat.DEFAULT_SOUND or NotificationCompat.DEFAULT_LIGHTS)
        }
        return builder
    }

    private fun addActions(context: Context, builder: NotificationCompat.Builder, uri: URI) {
        val input = RemoteInput.Builder("com.ixvano.android.msg.intent.result.RESULT_KEY_QUICK_REPLY")
            .setLabel(context.getString(R.string.notification_action_reply)).build()
        val reply = action(context, "notification_quick_reply").putExtra("notification_quick_reply_uri", uri)
        builder.addAction(NotificationCompat.Action.Builder(0, context.getString(R.string.notification_action_reply),
            broadcast(context, reply, true)).addRemoteInput(input).build())
        val read = action(context, "notification_mark_as_read").putExtra("notification_mark_as_read_uri", uri)
        builder.addAction(0, context.getString(R.string.notification_action_mark_as_read), broadcast(context, read, false))
        val mute = action(context, "notification_mute").putExtra("notification_mute_uri", uri)
            .putExtra("notification_mute_value", MuteOptions.getAll()[0].toMuteValue() as Parcelable)
        builder.addAction(0, context.getString(R.string.action_mute), broadcast(context, mute, false))
    }

    private fun action(context: Context, action: String): Intent =
        Intent(context, NotificationBroadcastReceiver::class.java).setAction(action)

    // The reply's intent is mutable, to take the typed text.
    private fun broadcast(context: Context, intent: Intent, mutable: Boolean): PendingIntent =
        PendingIntent.getBroadcast(context, id, intent, ActivityUtils.pendingIntentFlags(PendingIntent.FLAG_UPDATE_CURRENT, mutable))
}
