package unnamed

import android.app.PendingIntent
import android.content.Context
import androidx.core.app.NotificationCompat

/**
 * An app notification that opens its conversation when it has one, otherwise the default screen.
 */
class WmcNotification(type: Int, id: Int, channelId: String) : AppNotification(type, id, channelId) {

    var defaultIntent: PendingIntent? = null

    var conversationIntent: PendingIntent? = null

    override fun build(context: Context): NotificationCompat.Builder {
        contentIntent = conversationIntent ?: defaultIntent
        return super.build(context)
    }
}
