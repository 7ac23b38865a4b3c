package unnamed

import com.dortatra.wcl.HistoryFilter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Exports the history of the chat shown by [fragment] (a text file and a zip of its media,
 * [ChatDetailsBaseFragment.exportConversationHistory]), named after the chat and the day.
 */
class ExportConversationAction(@JvmField val fragment: ChatDetailsBaseFragment) : Runnable {
    override fun run() {
        val uri = fragment.uri
        val day = SimpleDateFormat("yyyyMMdd", Locale.US).format(Date())
        val name = ChatPeerUtils.getDisplayName(uri) + "_" + day
        fragment.exportConversationHistory(HistoryFilter(), name)
    }
}
