package unnamed

import com.dortatra.wcl.FileTransferInfo
import com.dortatra.wcl.HistoryEntryData
import com.dortatra.wcl.HistoryID
import com.dortatra.wcl.MediaType
import com.dortatra.wcl.URI
import com.dortatra.wcl.api.ConversationAPI

/**
 * The sending side of a broadcast screen: sends to the recipients of the broadcast list
 * [contactUri], and sends again the files that did not get through. The broadcast's events reach
 * the screen through its own listeners, so the controller subscribes to none.
 */
class BroadcastConversationController(view: ConversationView?, contactUri: URI) : ConversationController(view, contactUri) {

    override fun getType(): Int = TYPE_BROADCAST

    override fun subscribeToEvents() {}

    override fun unsubscribeAll() {}

    /**
     * Sends [text] once to every recipient of the list (as the engine knows them); the message
     * sent shows on the screen at once.
     */
    override fun sendTextMessageInternal(
        text: String?, sendAsSms: Boolean, simSlotId: Int, mimeType: MediaType?, convertOption: Int,
        mentions: List<URI>, checkServiceLost: Boolean, callback: SendResultCallback?,
    ) {
        val apis = com.dortatra.wcl.COMLibApp.comLibInstance().apis()
        val recipients = apis.groupChat().getGroupChatInfo(contactUri)?.participants.orEmpty().toSet()
        apis.broadcast().sendMessage({ message ->
            view?.onMessageReceived(MessageEntry(HistoryEntryData(HistoryID(1, message.id), contactUri, message.timestamp, true, message)))
        }, contactUri, recipients, text, mimeType ?: MediaTypeUtils.DEFAULT_TYPE)
        callback?.onSent(0, text)
    }

    /**
     * Sends the file of [info] again: the transfer is resumed; with [upgradeMessage] it is first
     * logged as upgraded to the current technology.
     */
    fun resendMessage(info: FileTransferInfo, upgradeMessage: Boolean) {
        AppLog.debug(TAG, "resendMessage", "id=${info.id} upgrade=$upgradeMessage")
        val api: ConversationAPI = com.dortatra.wcl.COMLibApp.comLibInstance().apis().conversation()
        api.resumeFile(info.id)
    }

    companion object {
        const val TYPE_BROADCAST = 4
    }
}
