/*
 * For a group chat URI, messages are requested from CallGroupManager through a
 * HistoryFetchListener holding this loader and the callback; any other URI gets an empty list at
 * once.
 */
package unnamed

import com.dortatra.wcl.GroupChatUtils
import com.dortatra.wcl.HistoryID
import com.dortatra.wcl.URI

class GroupChatHistoryLoader(val chatUri: URI) : MessageLoader {
    val isGroupChat: Boolean = GroupChatUtils.isGroupChatURI(chatUri)

    override fun fetchMessages(callback: MessagesCallback) {
        if (!isGroupChat) {
            val chatUris: Collection<URI> = listOf(chatUri)
            ChatHistoryManager.getInstance()
            val messages = emptyList<HistoryID>()
            callback.onMessagesLoaded(messages)
            return
        }

        CallGroupManager.getInstance().getChatMessages(chatUri, HistoryFetchListener(this, callback))
    }

    override fun clear() {
    }
}
