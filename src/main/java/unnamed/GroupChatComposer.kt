package unnamed

import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.MediaType
import com.dortatra.wcl.URI

/**
 * The sending side of a group chat screen: sends to the group conversation with [contactUri]
 * through the group chat API, and follows the group's messages as its [GroupChatController] does.
 */
class GroupChatComposer(contactUri: URI, view: ConversationView?) : GroupChatController(view, contactUri) {

    override fun getType(): Int = GroupChatSession.TYPE_GROUP

    override fun sendTextMessageInternal(
        text: String?, sendAsSms: Boolean, simSlotId: Int, mimeType: MediaType?, convertOption: Int,
        mentions: List<URI>, checkServiceLost: Boolean, callback: SendResultCallback?,
    ) {
        if (text.isNullOrEmpty()) {
            Logger3.error(TAG, "sendTextMessageInternal", "Invalid message to send, discarding")
            return
        }
        COMLibApp.comLibInstance().apis().groupChat().sendMessage(contactUri, text, mimeType ?: MediaTypeUtils.DEFAULT_TYPE)
        callback?.onSent(0, text)
    }
}
