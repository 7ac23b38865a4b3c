package unnamed

import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.EventSubscription
import com.dortatra.wcl.GroupChatMessage
import com.dortatra.wcl.HistoryEntryData
import com.dortatra.wcl.HistoryID
import com.dortatra.wcl.MediaType
import com.dortatra.wcl.URI
import com.dortatra.wcl.URIUtils
import com.dortatra.wcl.api.GroupChatAPI

/**
 * The conversation controller of a group chat (the group's details or chat screen): follows the
 * messages of the group [contactUri] and tells its [view] when one is received or changes,
 * hands a view that follows the group ([ChatEventListener]) the group's info as kept now and
 * again whenever it changes; it sends the texts written in it to the group.
 */
open class GroupChatController(view: ConversationView?, uri: URI?) :
    ConversationController(view, uri ?: URI()),
    GroupChatAPI.EventGroupChatMessageAddedCallback,
    GroupChatAPI.EventGroupChatMessageUpdatedCallback,
    GroupChatChangeListener {

    private var addedSubscription: EventSubscription? = null
    private var updatedSubscription: EventSubscription? = null

    override fun getType(): Int = TYPE_GROUP_CHAT

    public override fun subscribeToEvents() {
        unsubscribeAll()
        val api = COMLibApp.comLibInstance().apis().groupChat()
        addedSubscription = api.subscribeEventGroupChatMessageAdded(this)
        updatedSubscription = api.subscribeEventGroupChatMessageUpdated(this)
        CallGroupManager.getInstance().addListener(contactUri, this)
        CallGroupManager.getInstance().loadGroupChatInfo(contactUri, object : ValueConsumer {
            override fun accept(group: CallGroup?) = onGroupChatInfoChanged(group)
        })
    }

    override fun unsubscribeAll() {
        SubscriptionUtils.unsubscribe(addedSubscription, updatedSubscription)
        addedSubscription = null
        updatedSubscription = null
        CallGroupManager.getInstance().removeListener(this)
    }

    override fun onGroupChatListRefreshed() {}

    override fun onGroupChatMemberChanged(member: CallGroupMember) {}

    override fun onGroupChatInfoChanged(groupChatInfo: CallGroup?) {
        (view as? ChatEventListener)?.onGroupChatUpdated(groupChatInfo ?: return)
    }

    /** Sends [text] (mentioning [mentions]) to the group's participants through the group chat API; an empty text is not sent. */
    override fun sendTextMessageInternal(
        text: String?, sendAsSms: Boolean, simSlotId: Int, mimeType: MediaType?, convertOption: Int,
        mentions: List<URI>, checkServiceLost: Boolean, callback: SendResultCallback?,
    ) {
        if (text.isNullOrEmpty()) {
            AppLog.error(TAG, "sendTextMessageInternal", "Invalid message to send, discarding")
            return
        }
        COMLibApp.comLibInstance().apis().groupChat().sendMessage(contactUri, text, mimeType ?: MediaTypeUtils.DEFAULT_TYPE, mentions)
        callback?.onSent(0, text)
    }

    override fun onEventGroupChatMessageAdded(message: GroupChatMessage?) {
        val entry = entryOf(message) ?: return
        view?.onMessageReceived(MessageEntry(entry))
    }

    override fun onEventGroupChatMessageUpdated(message: GroupChatMessage?) {
        val entry = entryOf(message) ?: return
        view?.onMessageStatusChanged(MessageEntry(entry))
    }

    /** The history entry of [message] when it belongs to this group. */
    private fun entryOf(message: GroupChatMessage?): HistoryEntryData? {
        if (message == null || !URIUtils.compare(message.groupChatURI, contactUri)) {
            return null
        }
        return HistoryEntryData(HistoryID(1, message.id), contactUri, message.timestamp, true, message)
    }

    companion object {
        const val TYPE_GROUP_CHAT = 3
    }
}
