package unnamed

/** Told by [UnreadCounterManagerImpl] that the unread counts changed, whatever counter it was. */
interface UnreadChangeListener : ChatCounterListener {
    fun onUnreadChanged()

    override fun onChatUnreadCounterChanged(type: Int, chatType: Int, unreadConversationsCount: Int) = onUnreadChanged()
}

/** Told the unread counts of chats, file transfers and calls. */
interface UnreadCountsListener {
    fun onCountsChanged(chatUnread: Int, fileTransferUnread: Int, callUnread: Int)
}
