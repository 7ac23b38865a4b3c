package unnamed

import android.app.PendingIntent
import android.content.Context
import androidx.core.app.NotificationCompat
import com.witsoftware.libs.notifications.SimpleNotification

/**
 * A plain app notification of a type and id on a channel: a title, a text, a small icon, the
 * intent run on tap ([contentIntent]) and on swipe-away ([deleteIntent]), and action buttons.
 */
open class AppNotification(type: Int, id: Int, channelId: String) : SimpleNotification(type, id, channelId) {

    private class Action(val title: CharSequence, val intent: PendingIntent?, val icon: Int)

    private var title: CharSequence? = null
    private var text: CharSequence? = null
    private var smallIconId = 0
    private var autoCancel = false
    private val actions = ArrayList<Action>()

    /** Run when the notification is tapped, or null. */
    var contentIntent: PendingIntent? = null

    /** Run when the notification is swiped away or cleared, or null. */
    var deleteIntent: PendingIntent? = null

    fun getTitle(): CharSequence? = title

    fun setTitle(title: CharSequence?) {
        this.title = title
    }

    fun setText(text: CharSequence?) {
        this.text = text
    }

    /** The small icon's drawable resource id; 0 keeps the default icon. */
    fun setSmallIconID(iconId: Int) {
        smallIconId = iconId
    }

    /** Whether a tap on the notification also removes it. */
    fun setAutoCancel(autoCancel: Boolean) {
        this.autoCancel = autoCancel
    }

    /** Adds an action button with [title] that runs [intent]; [icon] is a drawable id or 0. */
    fun addAction(title: CharSequence, intent: PendingIntent?, icon: Int) {
        actions.add(Action(title, intent, icon))
    }

    override fun build(context: Context): NotificationCompat.Builder {
        val builder = super.build(context)
        if (smallIconId != 0) {
            builder.setSmallIcon(smallIconId)
        }
        builder.setContentTitle(title)
        if (text != null) {
            builder.setContentText(text)
            builder.setStyle(NotificationCompat.BigTextStyle().bigText(text))
        }
        builder.setAutoCancel(autoCancel)
        contentIntent?.let { builder.setContentIntent(it) }
        deleteIntent?.let { builder.setDeleteIntent(it) }
        for (action in actions) {
            builder.addAction(action.icon, action.title, action.intent)
        }
        return builder
    }
}
