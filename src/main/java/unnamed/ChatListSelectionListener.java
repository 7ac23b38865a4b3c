package unnamed;

/** Told when the selection of a chat list view changes. */
public interface ChatListSelectionListener {
}
