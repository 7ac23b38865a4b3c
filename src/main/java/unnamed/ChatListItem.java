package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortatra.wcl.HistoryChatListEntry;
import com.dortatra.wcl.MediaType;

/**
 * A conversation of a chat list as it changed: its loaded history {@link #entry}, the
 * {@link #row} shown for it, and its draft (text and media type; empty text for no draft).
 */
public final class ChatListItem {

    @NonNull
    public final HistoryChatListEntry entry;
    @NonNull
    public final ChatListEntry row;
    @NonNull
    public final String draft;
    @Nullable
    public final MediaType draftMediaType;

    public ChatListItem(@NonNull HistoryChatListEntry entry, @NonNull ChatListEntry row, @Nullable String draft,
            @Nullable MediaType draftMediaType) {
        this.entry = entry;
        this.row = row;
        this.draft = draft == null ? "" : draft;
        this.draftMediaType = draftMediaType;
    }
}
