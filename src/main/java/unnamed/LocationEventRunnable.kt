package unnamed

import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.ChatbotMessage
import com.dortatra.wcl.api.BroadcastAPI

/**
 * Location work on the location module's strand, for a chatbot [message] whose content is a
 * location; [action] 3 (the chatbot message was updated): the location is loaded from the history
 * and handed to [com.ixvano.android.msg.location.LocationManager.handleLocationMessage] with the
 * message's displayed state, so that a location already seen is not notified.
 */
class LocationEventRunnable(
    @JvmField val message: ChatbotMessage,
    @JvmField val action: Int,
) : Runnable {

    override fun run() {
        when (action) {
            3 -> {
                val locationId = message.content.entryId
                COMLibApp.comLibInstance().apis().broadcast().loadLocation(BroadcastAPI.LocationCallback { location ->
                    if (location == null) {
                        AppLog.warn(TAG, "handleChatbotMessageUpdatedEvent", "no location id=$locationId")
                    } else {
                        com.ixvano.android.msg.location.LocationManager.handleLocationMessage(location, message.displayed, message)
                    }
                }, locationId)
            }
            else -> AppLog.warn(TAG, "run", "unknown action=$action")
        }
    }

    companion object {
        private const val TAG = "LocationManager"
    }
}
