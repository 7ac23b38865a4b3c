package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortatra.wcl.HistoryChatListEntry;
import com.dortatra.wcl.MediaType;
import com.dortatra.wcl.URI;

import java.util.List;

/**
 * Builds the {@link ChatListItem}s of a registered chat list.
 */
public final class ChatListItemFactory {

    private ChatListItemFactory() {
    }

    /**
     * The item of the conversation {@code uri} of the chat list of {@code holder} with its draft
     * {@code draftText} (empty for none): its row shows the draft instead of the last message
     * while there is one. Null when the list does not hold that conversation.
     */
    @Nullable
    public static ChatListItem createDraftItem(@NonNull ConversationListenerHolder holder, @NonNull URI uri,
            @Nullable String draftText, @Nullable MediaType mediaType) {
        List<HistoryChatListEntry> entries = holder.countStore.entries;
        if (entries == null) {
            return null;
        }
        for (HistoryChatListEntry entry : entries) {
            if (!ConversationIds.matches(entry.getURI(), uri)) {
                continue;
            }
            ChatListEntry row = ChatListEntryFactory.createEntry(entry);
            if (draftText != null && !draftText.isEmpty()) {
                row.snippet = draftText;
            }
            return new ChatListItem(entry, row, draftText, mediaType);
        }
        return null;
    }
}
