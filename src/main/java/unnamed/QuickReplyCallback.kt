package unnamed

import com.dortatra.wcl.URI
import com.ixvano.android.msg.notifications.NotificationActions

/** Answers the conversation of a push notification with the quick reply [text] (kind 1). */
class QuickReplyCallback(@JvmField val text: String?, @JvmField val kind: Int) : (URI) -> Unit {
    override fun invoke(uri: URI) {
        NotificationActions.quickReply(uri, text)
    }
}
