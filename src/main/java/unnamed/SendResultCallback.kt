package unnamed

import com.dortatra.wcl.Location
import com.dortatra.wcl.api.ConversationAPI

/**
 * Told how a text send that the user started ended: sent (with the option it went out with) or
 * cancelled by the user before it left. [source] says where the send was started: 0 a chatbot
 * suggestion reply from a notification, 1 the chat screen, 2 a location share.
 */
open class SendResultCallback(@JvmField val source: Int) : ConversationAPI.LocationCallback {

    /** The object that started the send (a [MediaSendController] for media); null when none did. */
    @JvmField
    var owner: Any? = null

    /** Whether the send has ended (sent or cancelled). */
    @Volatile
    var isDone: Boolean = false
        private set

    /** The message went out; [sendOption] 1 as SMS, 0 otherwise. */
    open fun onSent(sendOption: Int, text: String?) {
        isDone = true
        AppLog.debug(TAG, "onSent", "source=$source sendOption=$sendOption")
    }

    /** The user cancelled the send before it went out. */
    open fun onCancelled() {
        isDone = true
        AppLog.debug(TAG, "onCancelled", "source=$source")
    }

    override fun toString(): String = "SendResultCallback{source=$source, done=$isDone}"

    companion object {
        const val TAG = "SendResultCallback"
    }

    /** A shared location ([source] 2) was stored and sent. */
    override fun onLocation(location: Location?) {
        isDone = true
        AppLog.debug(TAG, "onLocation", "source=$source location=${location?.getAddress()}")
    }
}
