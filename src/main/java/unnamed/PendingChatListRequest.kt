package unnamed

/** A page of the chat list ([offset], [limit]) asked for before the list was loaded, and who asked ([callback]). */
class PendingChatListRequest(
    @JvmField val offset: Int,
    @JvmField val limit: Int,
    @JvmField val callback: ChatListCallback
)
