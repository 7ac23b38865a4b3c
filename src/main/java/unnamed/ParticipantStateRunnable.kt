package unnamed

import com.dortatra.wcl.FileTransferInfo
import com.dortatra.wcl.URI

/** Shows on the delivery info screen how far a location got to [uri] ([kind] 1), on the UI thread. */
class ParticipantStateRunnable(
    @JvmField val fragment: GroupChatDeliveryInfoFragment,
    @JvmField val uri: URI,
    @JvmField val kind: Int,
    @JvmField val state: FileTransferInfo.ParticipantState
) : Runnable {
    override fun run() {
        if (fragment.adapter == null) {
            return
        }
        fragment.updateFileTransferDeliveryInfo(uri, fragment.getGroupChatType(), state)
        fragment.showEmptyState(fragment.adapter.items.isEmpty())
    }
}
