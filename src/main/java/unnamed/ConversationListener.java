package unnamed;

/** Follows the conversations of a chat list (see ConversationListenerHolder). */
public interface ConversationListener {
}
