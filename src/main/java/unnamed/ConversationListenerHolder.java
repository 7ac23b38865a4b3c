/*
 * Keeps conversation list state shared with a delegate. Unread counts and chat list entries are
 * read from the UnreadCountStore, updates are passed to the ChatListDelegate together with this
 * holder, and listeners are kept without duplicates in a copy-on-write list. The readyChecker
 * reports the ready field as it stands at call time.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortatra.wcl.ConversationId;
import com.dortatra.wcl.HistoryChatListEntry;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds conversation listeners and forwards chat list updates to its delegate.
 */
public final class ConversationListenerHolder implements ChatListSource, ConversationEventSource {
    public final UnreadCountStore countStore;
    public final CopyOnWriteArrayList removedListeners = new CopyOnWriteArrayList<>();
    public final ArrayList<ChatListHolder> chatListCallbacks = new ArrayList<>();
    public final CopyOnWriteArrayList<ChatListCallback> listeners;
    public final ArrayList pending = new ArrayList<>();
    public final ArrayList visible = new ArrayList<>();
    public final ArrayList selected = new ArrayList<>();

    public boolean ready;

    /**
     * Reads the field on every call, so later changes to ready are seen without replacing the
     * checker.
     */
    public final ReadyCheck readyChecker = new ReadyCheck() {
        @Override
        public boolean isReady() {
            return ConversationListenerHolder.this.ready;
        }
    };
    public ChatListDelegate delegate;
    public ChatListSortState settings;

    public ConversationListenerHolder(ChatListSortState sortSettings, UnreadCountStore unreadCountStore, ChatListDelegate delegate) {
        listeners = new CopyOnWriteArrayList<>();


        this.settings = sortSettings;
        this.countStore = unreadCountStore;
        this.delegate = delegate;
    }

    @Override
    public int getUnreadCount(@NonNull ConversationId uri) {
        // A conversation with no stored count reports 0 rather than null.
        Integer count = this.countStore.counts.get(uri);
        return count != null ? count.intValue() : 0;
    }

    @Nullable
    public ArrayList getChatListUris() {
        List<HistoryChatListEntry> chatlist = countStore.entries;
        // Null only when the store has no entries list; an empty entries list gives an empty
        // result, and otherwise URIs come back in entry order.
        if (chatlist == null) return null;
        ArrayList uris = new ArrayList<>();
        for (HistoryChatListEntry entry : chatlist) {
            uris.add(entry.getURI());
        }
        return uris;
    }

    public void forwardUpdate(int action, int type, @NonNull ChatUpdate update) {
        // The holder passes itself as the first argument, with the action, type and update
        // forwarded unchanged.
        delegate.handleUpdate(this, action, type, update);
    }

    public void addListener(@NonNull ChatListCallback listener) {
        // A listener that is already registered is not added a second time.
        if (listeners.contains(listener)) return;
        listeners.add(listener);
    }
}
