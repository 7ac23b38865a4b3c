package unnamed;

/** Told when the user opens a conversation from a chat list view. */
public interface ChatListConversationListener {
}
