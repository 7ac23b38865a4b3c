package unnamed

import com.dortatra.wcl.HistoryFilter
import com.dortatra.wcl.URI

/** Loads the history of a chatbot conversation with the filter of its chat screen. */
class ChatbotHistoryController(uri: URI?, @JvmField val fragment: ChatbotChatFragment) : HistoryController(uri) {

    override fun createFilter(offset: Int, count: Int): HistoryFilter = fragment.createHistoryFilter(offset, count, false)
}
