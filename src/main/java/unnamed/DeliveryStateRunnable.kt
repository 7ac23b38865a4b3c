package unnamed

import com.dortatra.wcl.GroupChatMessage
import com.dortatra.wcl.URI

/** Shows on the delivery info screen how far a chat message got to [uri] ([kind] 0), on the UI thread. */
class DeliveryStateRunnable(
    @JvmField val fragment: GroupChatDeliveryInfoFragment,
    @JvmField val uri: URI,
    @JvmField val state: GroupChatMessage.ParticipantState,
    @JvmField val kind: Int
) : Runnable {
    override fun run() {
        if (fragment.adapter == null) {
            return
        }
        fragment.updateChatMessageDeliveryInfo(uri, fragment.getGroupChatType(), state)
        fragment.showEmptyState(fragment.adapter.items.isEmpty())
    }
}
