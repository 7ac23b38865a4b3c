package unnamed

import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.ChatbotMessage
import com.dortatra.wcl.HistoryEntryData
import com.dortatra.wcl.Location
import com.ixvano.android.msg.location.LocationManager

/**
 * Handles a location sent by a chatbot ([action] 5): loads the location entry the chatbot
 * [message] refers to and hands it to the [LocationManager].
 */
class LocationMessageRunnable(@JvmField val message: ChatbotMessage, @JvmField val action: Int) : Runnable {

    override fun run() {
        COMLibApp.comLibCoreInstance().apis().history().loadEntriesIds({ entries ->
            val location = entries.firstOrNull()?.let { (it as? HistoryEntryData)?.data as? Location }
            if (location == null) {
                AppLog.error("LocationManager", "handleIncomingChatbotMessageEvent", "No location for ${message.content}")
            } else {
                LocationManager.handleLocationMessage(location, message.displayed, message)
            }
        }, listOf(message.content))
    }
}
