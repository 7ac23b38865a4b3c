package unnamed;

/** Follows the conversations of a chat list (see ConversationListenerHolder). */
public interface ConversationListener {
    /** Changes of the conversations of the chat list. */
    default void onChatListEvents(java.util.List<ChatListEvent> events) {
    }
}
