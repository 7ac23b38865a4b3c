package unnamed

/** Told that a conversation of a chat list was removed. */
fun interface ConversationRemovedListener {
    fun onConversationRemoved()
}
