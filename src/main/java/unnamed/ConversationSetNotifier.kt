/*
 * Runnable that gives every BlackListState listener the conversation URIs as a set, plus
 * notifyRecipients.
 */
package unnamed

import com.dortatra.wcl.URI

class ConversationSetNotifier(@JvmField val conversationURIs: List<URI>, @JvmField val notifyRecipients: Boolean) : Runnable {

    override fun run() {
        BlackListState.listeners.forEach { listener ->
            listener.onConversationsChanged(conversationURIs.toSet(), notifyRecipients)
        }
    }
}
