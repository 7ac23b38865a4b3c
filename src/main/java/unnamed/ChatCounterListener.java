package unnamed;

/** Told when the unread counters of the chat lists change. */
public interface ChatCounterListener {

    /**
     * The number of conversations with unread messages of a kind of peer changed.
     *
     * @param type     the kind of peer: {@link UnreadCounterManagerImpl#TYPE_UNKNOWN},
     *                 {@link UnreadCounterManagerImpl#TYPE_JUNK} or {@link UnreadCounterManagerImpl#TYPE_KNOWN}
     * @param chatType the kind of counter: 0 for messages, 1 for calls
     * @param unreadConversationsCount the conversations with unread messages
     */
    default void onChatUnreadCounterChanged(int type, int chatType, int unreadConversationsCount) {
    }
}
