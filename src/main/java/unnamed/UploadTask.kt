package unnamed

import com.dortatra.wcl.FileTransferInfo
import com.dortatra.wcl.URI

/** Shows on the delivery info screen how far a file or location got to [uri] ([kind] 3), on the UI thread. */
class UploadTask(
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
