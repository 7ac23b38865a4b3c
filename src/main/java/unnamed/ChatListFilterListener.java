package unnamed;

/** Told when the filter of a chat list view changes. */
public interface ChatListFilterListener {
}
