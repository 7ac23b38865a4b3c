package unnamed

/**
 * Shows a chat list filtered by kind (for instance the chats with chatbots). A loaded chat list
 * is handed over in the background ([onChatListLoaded] through [PairActionRunnable] action 4);
 * once the controller [isReady] and the [chatbots] are known, the [pending] list is filtered
 * ([applyChatbots]) and shown ([refreshList]).
 */
abstract class FilterChatListController {

    /** Whether the controller's view is ready to show a list. */
    @Volatile
    @JvmField
    var isReady: Boolean = false

    /** The chatbots the list is filtered with; null until loaded. */
    @JvmField
    var chatbots: List<Chatbot>? = null

    /** The chat list loaded last and not yet shown. */
    @JvmField
    var pending: List<*>? = null

    /** Keeps the loaded chat [list]; it is shown at once when the controller is ready. */
    fun onChatListLoaded(list: List<*>) {
        pending = list
        if (isReady && chatbots != null) {
            applyChatbots(list)
            refreshList()
        }
    }

    /** Filters [list] with the [chatbots]. */
    abstract fun applyChatbots(list: List<*>?)

    /** Shows the filtered list. */
    abstract fun refreshList()
}
