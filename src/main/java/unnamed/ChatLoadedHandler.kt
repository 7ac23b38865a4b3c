/*
 * Reacts to a loaded chat history by scheduling a reload of the conversation named by the first
 * entry's URI. The reload runs on the chat list manager's internal strand and is held back by its
 * ready condition.
 */
package unnamed

import com.dortatra.wcl.HistoryEntry
import com.dortatra.wcl.URI
import com.dortatra.wcl.api.HistoryAPI

class ChatLoadedHandler(@JvmField val chatListManager: ChatListManagerImpl) : HistoryAPI.ChatLoadedCallback {

    override fun onChatLoaded(list: MutableList<HistoryEntry>) {
        // An empty history schedules nothing.
        if (!list.isEmpty()) {
            val chatUri: URI = list[0].uri
            val builder = StrandTask.TaskBuilder("ChatListManagerImpl" + ".reloadConversation.1")
            val strandName = "ChatListManagerImpl" + ".internal"
            val strandCache = Strand.cache
            builder.strand = Strand.Factory.forName(strandName)
            builder.priority = 6
            builder.addCondition(chatListManager.readyCondition)
            builder.runnable = ChatListTaskRunnable(1, chatListManager, chatUri)
            TaskScheduler.schedule(builder)
        }
    }
}
