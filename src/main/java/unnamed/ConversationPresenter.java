package unnamed;

/** The presenter of a conversation's settings screen, whose lifecycle {@link ConversationCallbacks} follows. */
public class ConversationPresenter {
}
