package unnamed

import com.dortatra.wcl.URI
import java.util.Date

/**
 * A group conversation as the app's notifications and screens name it: its [uri], [subject] and
 * the time it was last active ([timestamp]). [CallGroup] (built by [CallGroupManager] from the
 * COMLib group chat info) is the one kind of it.
 */
open class GroupChatInfo(
    @JvmField val uri: URI,
    @JvmField val subject: String,
    @JvmField val timestamp: Date
) {
    /** The id of the group conversation: its [uri]. */
    @JvmField
    val id: URI = uri
}
