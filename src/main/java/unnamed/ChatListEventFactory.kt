package unnamed

/** Makes the events for a registered chat list. */
object ChatListEventFactory {
    /** The event of [type] with [data] for [holder], or null when its list does not count that type. */
    @JvmStatic
    fun createEvent(holder: ConversationListenerHolder, type: Int, data: Any?): ChatListEvent? {
        if (holder.settings.types and type == 0) {
            return null
        }
        return ChatListEvent(type, data)
    }
}
