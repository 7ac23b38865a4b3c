package unnamed

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.ChatMessage
import com.ixvano.android.msg.notifications.NotificationChannels
import com.ixvano.android.msg.notifications.NotificationHelper
import com.witsoftware.libs.notifications.SimpleNotification

/**
 * The notification of a chat message ([message]): titled with the name of the message's peer,
 * showing [text] (and [ticker]), opening [contentIntent] when tapped, alerting with [vibrate]
 * unless made [silent].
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
            // 134217728 is FLAG_UPDATE_CURRENT.
            builder.setContentIntent(
                PendingIntent.getActivity(context, id, it, ActivityUtils.pendingIntentFlags(134217728, false))
            )
        }
        if (silent) {
            builder.setSilent(true)
        } else if (vibrate != NotificationUtils.VIBRATE_OFF) {
            builder.setDefaults(NotificationCompat.DEFAULT_ALL)
        } else {
            builder.setDefaults(NotificationCompat.DEFAULT_SOUND or NotificationCompat.DEFAULT_LIGHTS)
        }
        return builder
    }
}
