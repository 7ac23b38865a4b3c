package unnamed

/** Receives the chat list once it has been loaded. */
interface ChatListLoadedListener {
    fun onChatListLoaded(list: List<*>)
}
