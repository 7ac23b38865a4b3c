package unnamed

import android.app.PendingIntent
import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.URI

/**
 * The intents a tap on a notification sends.
 */
object NotificationIntents {

    /** Opens the app's home screen. */
    @JvmStatic
    fun createDefaultIntent(): PendingIntent = IntentCreator.contentIntent(COMLibApp.getContext())

    /** Opens the conversation with [peer]. */
    @JvmStatic
    fun createConversationIntent(peer: URI): PendingIntent {
        val context = COMLibApp.getContext()
        return PendingIntent.getActivity(context, peer.hashCode(), IntentCreator.createChatIntentForUri(context, peer, false),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
    }
}
