package unnamed;

import androidx.annotation.NonNull;

import com.dortatra.wcl.HistoryEntry;

import java.util.ArrayList;
import java.util.List;

/** Receives the results of a chat list search ({@link SearchController}). */
public interface ChatListCallback {

    /**
     * @param searchString the searched text
     * @param offset       the offset of the first result in the whole result list
     * @param count        the number of results asked for
     * @param results      the {@link SearchResult}s found
     */
    void onSearchCompleted(@NonNull String searchString, int offset, int count, @NonNull ArrayList<?> results);

    /** A page of the chat list ({@link ChatListLoader}) was loaded. Nothing by default. */
    default void onChatListLoaded(@NonNull List<?> chatList) {
    }

    /** The entries asked for were loaded (an empty list when the load failed). Nothing by default. */
    default void onEntriesLoaded(@NonNull List<HistoryEntry> entries) {
    }

    /** Entries of the chat list changed ({@link ConversationListenerHolder} tells its listeners). Nothing by default. */
    default void onEntriesChanged(@NonNull List<?> entries) {
    }

    /** Changes of the conversations of the chat list. Nothing by default. */
    default void onChatListEvents(@NonNull List<ChatListEvent> events) {
    }
}
