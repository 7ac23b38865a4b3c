package unnamed;

import androidx.annotation.Nullable;

/**
 * One change of a chat list: the conversation {@link #item} as it was shown and its
 * {@link #replacement} (null when it left the list); a conversation that came in has no item.
 */
public final class ChatListChange {

    @Nullable
    public final ChatListItem item;
    @Nullable
    public final ChatListItem replacement;

    public ChatListChange(@Nullable ChatListItem item, @Nullable ChatListItem replacement) {
        this.item = item;
        this.replacement = replacement;
    }
}
