package unnamed;

/**
 * A feature of the chat list that is either enabled or not.
 */
public abstract class ChatListFeature {

    public abstract boolean isEnabled();
}
