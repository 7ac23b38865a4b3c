/*
 * Serves a chat list's unread counts, conversation URIs and loaded entries from a handle held by
 * the chat list manager, giving zero, null or an empty list when there is no handle. Loading first
 * asks the manager to refresh the handle. The callback it passes then reads the handle's stored
 * entries, with null stored entries reported as an empty list.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortatra.wcl.ConversationId;
import com.dortatra.wcl.HistoryChatListEntry;
import com.dortatra.wcl.api.HistoryAPI;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The conversations of a chat list registered with the chat list manager
 * ({@link ChatListManagerImpl#registerList}), through its handle. Without a handle the list is
 * empty.
 */
public final class ListHandleDataSource implements ChatListDataSource {

    @Nullable
    public final ConversationListenerHolder handle;

    public ListHandleDataSource(@Nullable ConversationListenerHolder handle) {
        this.handle = handle;
    }

    @Override
    public int getUnreadCount(@NonNull ConversationId id) {
        return handle == null ? 0 : handle.getUnreadCount(id);
    }

    @Nullable
    @Override
    public ArrayList getChatListUris() {
        return handle == null ? null : handle.getChatListUris();
    }

    @Override
    public void loadChatList(final int limit, @NonNull final HistoryAPI.ChatListLoadedCallback callback) {
        final ConversationListenerHolder holder = handle;
        if (holder == null) {
            callback.onChatListLoaded(Collections.<HistoryChatListEntry>emptyList());
            return;
        }
        ChatListManagerImpl.instance.refreshChatList(holder, new Runnable() {
            @Override
            public void run() {
                List<HistoryChatListEntry> entries = holder.countStore.entries;
                if (entries == null) {
                    entries = Collections.emptyList();
                }
                // A limit of zero or less keeps every entry; otherwise the list is cut to its
                // first limit entries, e.g. limit 20 with 35 entries keeps entries 0 to 19. The
                // cut list is copied into a new list rather than passed on as a view of the stored
                // list.
                if (limit > 0 && entries.size() > limit) {
                    entries = new ArrayList<>(entries.subList(0, limit));
                }
                callback.onChatListLoaded(entries);
            }
        });
    }
}
