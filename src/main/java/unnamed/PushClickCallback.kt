package unnamed

import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.URI

/**
 * The click on a push notification, once [PushClickHandler] has resolved its conversation: the
 * chat opens at the clicked message.
 */
class PushClickCallback(
    val handler: PushNotificationHandler,
    val info: PushNotificationInfo,
    val messageId: PushMessageId
) : (URI) -> Unit {

    override fun invoke(uri: URI) {
        AppLog.info("PushNotificationInteractionHandler", "handleClick", "Opening conversation. messageId=$messageId")
        handler.openConversation(COMLibApp.getContext(), uri, info, messageId)
    }
}
