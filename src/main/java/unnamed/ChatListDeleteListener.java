package unnamed;

/** Told when the user deletes rows of a chat list view. */
public interface ChatListDeleteListener {
}
