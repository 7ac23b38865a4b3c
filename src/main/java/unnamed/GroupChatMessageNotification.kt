/*
 * Builds the notification of a new group chat message on top of ChatMessageBase, carrying the
 * unread count given at construction. It registers itself with the app privacy manager in onResume
 * and removes itself in onPause, so it hears privacy changes only while resumed.
 */
package unnamed

import com.ixvano.android.msg.R
import com.ixvano.android.msg.privacy.AppPrivacyManager
import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.ConversationId

/**
 * [ChatMessageBase] for a new group chat message
 */
class GroupChatMessageNotification(
    displayTimeStamp: Int,
    senderPeer: ChatTarget,
    syncId: String,
    status: Long,
    gcConversationId: ConversationId,
    gcSubject: String,
    count: Int
) : ChatMessageBase(
    displayTimeStamp,
    senderPeer,
    syncId,
    status,
    gcConversationId,
    gcSubject
), NotifiableMessage {

    /**
     * Set once from count; getUnreadCount returns it unchanged.
     */
    @JvmField
    val mUnreadMessagesCount: Int = count

    override fun onResume() {
        (AppPrivacyManager.getInstance() as AppPrivacyManagerImpl).addListener(this)
        super.onResume()
    }

    override fun onPause() {
        (AppPrivacyManager.getInstance() as AppPrivacyManagerImpl).removeListener(this)
        super.onPause()
    }

    override fun getUnreadCount(): Int {
        return mUnreadMessagesCount
    }

    /**
     * Sets the ticker text from the sender's display name and returns true on every call.
     */
    override fun updateTicker(): Boolean {
        setTicker(COMLibApp.getContext().getString(R.string.notification_ticker_joyn_chat_new_message, senderDisplayName))
        return true
    }
}
