package unnamed

import android.os.Bundle
import com.dortatra.wcl.URI

/**
 * Sends the location in [bundle] to the group chat [uri] once the group chat is loaded; a group
 * chat that cannot be found gets nothing. [isMessageAction] is passed on to
 * [LocationHolder.sendLocation].
 */
class GroupChatLocationSender(
    @JvmField val holder: LocationHolder,
    @JvmField val bundle: Bundle,
    @JvmField val uri: URI,
    @JvmField val isMessageAction: Boolean
) : ValueConsumer {

    override fun accept(group: CallGroup?) {
        if (group == null) {
            AppLog.error("LocationController", "handleUri.loadGroupChat", "Group chat not found, location not sent. uri=$uri")
            return
        }
        holder.sendLocation(bundle, uri, isMessageAction)
    }
}
