/*
 * Runs one of two deferred actions chosen by type. Type 0 refreshes the sync-progress layout of a
 * chat list fragment with value. Any other type treats the target as a file transfer: the
 * transfer's contact is resolved, chatbot transfers are only logged, and the rest are checked with
 * the unchecked-messages manager under a history id built from value and the transfer id.
 */
package unnamed

import com.ixvano.android.msg.chats.ui.ChatListTabNavFragment
import com.dortatra.wcl.FileTransferInfo
import com.dortatra.wcl.GroupChatUtils
import com.dortatra.wcl.HistoryID
import com.dortatra.wcl.URI

class DeferredAction4(
    val value: Int,
    val type: Int,
    val target: Any?,
) : Runnable {

    override fun run() {
        when (type) {
            0 -> {
                // The target must match the type; a mismatched object throws ClassCastException
                // here or in the else branch.
                val fragment = target as ChatListTabNavFragment
                ChatListAnnouncementHelper.updateSyncProgressLayout(value, fragment.view)
            }

            else -> {
                val item = target as FileTransferInfo
                val uid = item.peer
                // Group chat transfers are attributed to their sender
                val contactUri: URI = if (GroupChatUtils.isGroupChatURI(uid)) item.from else uid!!
                if (ChatbotUtils.isChatbot(contactUri)) {
                    Logger.debug(
                        "UncheckedMessagesManager",
                        "handleNewFileTransferMessage.runnable",
                        LogMessageFormatter.join(item.id, value, "Ignoring file=", ", type=")
                    )
                } else {
                    // Here value acts as the first part of the history id, together with the
                    // transfer's own id.
                    val messageId = HistoryID(value, item.id)
                    UncheckedMessagesManager.instance.isUncheckedMessage(messageId, item.peer)
                }
            }
        }
    }
}
