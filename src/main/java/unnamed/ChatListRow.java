package unnamed;

/** One row of a chat list view. */
public interface ChatListRow {
}
