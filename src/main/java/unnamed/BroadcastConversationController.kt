package unnamed

import com.dortatra.wcl.FileTransferInfo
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
     * Sends the file of [info] again: the transfer is resumed; with [upgradeMessage] it is first
     * logged as upgraded to the current technology.
     */
    fun resendMessage(info: FileTransferInfo, upgradeMessage: Boolean) {
        Logger3.debug(TAG, "resendMessage", "id=${info.id} upgrade=$upgradeMessage")
        val api: ConversationAPI = com.dortatra.wcl.COMLibApp.comLibInstance().apis().conversation()
        api.resumeFile(info.id)
    }

    companion object {
        const val TYPE_BROADCAST = 4
    }
}
