/*
 * Decides whether an incoming location message should raise a notification and answers through an
 * asynchronous Notification<Boolean>. Outgoing or already displayed messages, blocked peers and
 * peers whose chat is open get a false that is already completed. Otherwise the answer is either
 * true at once or whatever NotificationHelper produces, copied into a fresh result by a callback.
 */
package unnamed

import com.ixvano.android.msg.blacklist.BlackListManager
import com.dortatra.wcl.FileTransferInfo
import com.dortatra.wcl.GroupChatUtils
import com.dortatra.wcl.Location

class LocationNotificationsVerifier(@JvmField val controller: JunkController) : BaseVerifier<Location>() {
    override val isEnabled = true

    override fun getController(): MessageJunkFilter = controller

    override fun meetsShowingConditions(verifyParams: VerifyParams): Notification<Boolean> {
        val info = verifyParams.info as Location
        // A non-null value in verifyParams overrides what the location reports; a null field falls
        // back to the message itself.
        val isDisplayed = verifyParams.displayed ?: info.isDisplayed
        val isChatBot = verifyParams.group ?: ChatbotUtils.isChatbotPeer(info.peer)

        if (!info.isIncoming || isDisplayed) {
            return NotificationFactory.completed(false)
        } else {
            return if (BlackListManager.getInstance().isBlocked(info.peer)) {
                AppLog.debug("LocationNotificationsVerifier", "meetsShowingConditions", "Blocked peer= " + info.peer)
                NotificationFactory.completed(false)
            } else if (ChatPeerUtils.isInChat(info.peer)) {
                AppLog.debug("LocationNotificationsVerifier", "meetsShowingConditions", "User is currently in the chat")
                NotificationFactory.completed(false)
            } else {
                val isGroup = GroupChatUtils.isGroupChatURI(info.peer)
                // The tech of one-to-one locations is read but does not change the result.
                if (!isGroup) {
                    info.tech == FileTransferInfo.Tech.FT_TECH_NONE
                }
                val result = Notification<Boolean>(null)
                (if (ConnectionState.getState() != 0 && info.tech != FileTransferInfo.Tech.FT_TECH_XMS) {
                    NotificationFactory.completed(true)
                } else {
                    NotificationHelper.buildNotification(info.peer, isChatBot)
                }).addCallback { result.onResult(it) }
                result
            }
        }
    }
}
