package com.ixvano.android.msg.chats.ui;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.ixvano.android.msg.R;
import com.ixvano.android.msg.chats.chatlist.ChatListManager;
import com.ixvano.android.msg.components.toolbar.CustomToolbar;
import com.dortatra.wcl.ConversationId;
import com.dortatra.wcl.HistoryChatListEntry;
import com.dortatra.wcl.HistoryFTSFilter;
import com.dortatra.wcl.HistoryFilter;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.HistoryAPI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import unnamed.ChatList;
import unnamed.ChatListChange;
import unnamed.ChatListDataSource;
import unnamed.ChatListEntry;
import unnamed.ChatListEntryFactory;
import unnamed.ChatListFilter;
import unnamed.ChatListItem;
import unnamed.ChatListSource;
import unnamed.ChatListTabFragment;
import unnamed.ConversationEntry;
import unnamed.ConversationItem;
import unnamed.FilteredChatListSource;
import unnamed.AppLog;

/**
 * A chat list shown on a screen of its own (the hidden conversations, the conversations to share
 * with), rather than as a page of the main chat list. It takes its conversations from its data
 * source ({@link #createDataSource}, by default the main chat list through the filter of
 * {@link #createChatListSource}), and tells the subclass what changed between two loads
 * ({@link #onListChanged}). A tapped conversation goes to {@link #checkCapabilitiesAndShare},
 * which by default opens it ({@link #openConversation}). The subclass can turn off the list's
 * parts (selection, leaving, hiding, pinning) and the reloads when the history changes, and set up
 * its toolbar in {@link #onToolbarReady}.
 */
public abstract class StandaloneChatListFragment extends ChatListTabFragment {

    /** The source the list is loaded from; made on the first load after the view is created. */
    @Nullable
    private ChatListDataSource dataSource;

    /** The conversations of the last load, by conversation, in the order shown. */
    private final Map<ConversationId, ChatListItem> shownItems = new LinkedHashMap<>();

    /** The history flags of the list's filter (2: the list of conversations). */
    public int getListFlags() {
        return 2;
    }

    @Override
    public int getHistoryFlags() {
        return getListFlags();
    }

    /** Whether the list keeps the rows it adds itself (the footer rows) besides the conversations. */
    public boolean hasSyntheticItem() {
        return true;
    }

    /** Whether the "loading" line heads the list while it loads. */
    public boolean hasListHeader() {
        return true;
    }

    /** Whether conversations can be selected (action mode) in the list. */
    public boolean isMultiSelectEnabled() {
        return true;
    }

    /** Whether the list offers its quick access to the conversations (it changes the empty text). */
    public boolean isQuickAccessEnabled() {
        return true;
    }

    /** Whether the list loads again when the history of the conversations changes. */
    public boolean scheduleHistoryReload() {
        return true;
    }

    /** The text shown while the list is empty. */
    @StringRes
    public int getEmptyTextRes(boolean showingQuickAccess) {
        return R.string.recent_no_activities;
    }

    /** Whether the group conversation of {@code entry} can be left from the list. */
    public boolean isLeaveAvailable(@NonNull ConversationEntry entry) {
        return true;
    }

    /** The conversations the list shows: by default all those of the main chat list. */
    @NonNull
    public ChatListSource createChatListSource() {
        return new FilteredChatListSource(ChatListManager.getMainChatList(), new ChatListFilter.Builder().build());
    }

    /** The data source the list loads from: by default {@link #createChatListSource}. */
    @NonNull
    public ChatListDataSource createDataSource() {
        ChatListSource source = createChatListSource();
        if (source instanceof ChatListDataSource) {
            return (ChatListDataSource) source;
        }
        AppLog.warn(logTag, "createDataSource", "The chat list source loads nothing, taking the main chat list");
        return new FilteredChatListSource(ChatListManager.getMainChatList(), new ChatListFilter.Builder().build());
    }

    /** The filter of the list's search (the conversations searched). */
    @NonNull
    public HistoryFilter getSearchHost() {
        return createHistoryFilter();
    }

    /** The filter of the list's full text search (the messages searched). */
    @NonNull
    public HistoryFTSFilter getSearchCallback() {
        return createSearchFilter();
    }

    /** The toolbar of the screen was set up for the list; the subclass adds its title and buttons. */
    public void onToolbarReady(@NonNull CustomToolbar toolbar) {
    }

    @Override
    public void setupToolbar(@NonNull CustomToolbar toolbar) {
        super.setupToolbar(toolbar);
        onToolbarReady(toolbar);
    }

    /** Shows {@code title} and {@code subtitle} (null: none) on {@code toolbar}. */
    public void setToolbarTitle(@NonNull CustomToolbar toolbar, @Nullable CharSequence title, @Nullable CharSequence subtitle) {
        toolbar.setTitle(title);
        toolbar.setSubtitle(subtitle == null ? "" : subtitle);
    }

    /** The user picked {@code conversation}: by default it opens. */
    public void checkCapabilitiesAndShare(@NonNull ConversationItem conversation) {
        openConversation(conversation.peer, 0, null, false, null, null, false);
    }

    /**
     * Opens the conversation {@code uri} at the entry {@code pos}, with the intent action
     * {@code action}; by default as the chat list opens its conversations.
     */
    public void openConversation(@NonNull URI uri, int pos, @Nullable String action, boolean selectAll,
                                 @Nullable String initialText, @Nullable Bundle extras, boolean showAsDialog) {
        super.startChat(uri, pos, action, selectAll, initialText, extras, showAsDialog);
    }

    @Override
    public void startChat(@NonNull URI uri, int activityRequest, @Nullable String message, boolean showKeyboard,
                          @Nullable String action, @Nullable Bundle bundle, boolean isReferrerOpen) {
        openConversation(uri, activityRequest, message, showKeyboard, action, bundle, isReferrerOpen);
    }

    /** The conversations changed between two loads of the list ({@link ChatListChange}). */
    public void onListChanged(@NonNull List<ChatListChange> events) {
        AppLog.debug(logTag, "onListChanged", "changes=" + events.size());
    }

    /** Drops the conversation {@code id} from the selection. */
    public void removeConversation(@NonNull ConversationId id) {
        removeSelectedUri(id);
    }

    @Override
    public void onEntryClicked(@NonNull ChatListEntry entry) {
        if (isActionModeActive()) {
            if (isMultiSelectEnabled()) {
                super.onEntryClicked(entry);
            } else {
                finishActionMode();
            }
            return;
        }
        ConversationItem conversation = ConversationItem.of(entry);
        if (conversation == null) {
            return;
        }
        checkCapabilitiesAndShare(conversation);
    }

    @Override
    public boolean canLeaveGroupChat(@NonNull ChatListEntry entry) {
        return isLeaveAvailable(new ConversationEntry(entry)) && super.canLeaveGroupChat(entry);
    }

    @Override
    public void onConfigChanged(@NonNull ChatList chatList) {
        if (scheduleHistoryReload()) {
            super.onConfigChanged(chatList);
        }
    }

    @Override
    public void showLoadingState(boolean loading) {
        super.showLoadingState(loading);
        if (getEmptyStateLabel() != null) {
            getEmptyStateLabel().setText(getEmptyTextRes(isQuickAccessEnabled()));
        }
        if (!hasListHeader() && getLoadingText() != null) {
            getLoadingText().setVisibility(android.view.View.GONE);
        }
    }

    @Override
    public void loadEntries(int limit, final boolean reset) {
        if (dataSource == null) {
            dataSource = createDataSource();
        }
        dataSource.loadChatList(limit, new HistoryAPI.ChatListLoadedCallback() {
            @Override
            public void onChatListLoaded(List<HistoryChatListEntry> chatList) {
                onEntriesLoaded(chatList == null ? new ArrayList<HistoryChatListEntry>() : chatList, reset);
            }
        });
    }

    private void onEntriesLoaded(@NonNull List<HistoryChatListEntry> chatList, final boolean reset) {
        final List<ChatListEntry> rows = new ArrayList<>();
        final Map<ConversationId, ChatListItem> items = new LinkedHashMap<>();
        for (HistoryChatListEntry chat : chatList) {
            ChatListEntry row = ChatListEntryFactory.createEntry(chat);
            if (!hasSyntheticItem() && row.getType() == ChatListEntry.TYPE_FOOTER) {
                continue;
            }
            rows.add(row);
            if (chat.getURI() != null) {
                items.put(new ConversationId(chat.getURI()), new ChatListItem(chat, row, null, null));
            }
        }
        runOnUi(new Runnable() {
            @Override
            public void run() {
                if (isSearching() || adapter == null) {
                    return;
                }
                List<ChatListChange> changes = new ArrayList<>();
                Map<ConversationId, ChatListItem> previous = new HashMap<>(shownItems);
                for (Map.Entry<ConversationId, ChatListItem> shown : previous.entrySet()) {
                    ChatListItem now = items.get(shown.getKey());
                    if (now == null) {
                        changes.add(new ChatListChange(shown.getValue(), null));
                    } else if (!sameEntry(shown.getValue().entry, now.entry)) {
                        changes.add(new ChatListChange(shown.getValue(), now));
                    }
                }
                for (Map.Entry<ConversationId, ChatListItem> now : items.entrySet()) {
                    if (!previous.containsKey(now.getKey())) {
                        changes.add(new ChatListChange(null, now.getValue()));
                    }
                }
                shownItems.clear();
                shownItems.putAll(items);
                if (reset && getRecyclerView() != null) {
                    getRecyclerView().scrollToPosition(0);
                }
                adapter.setEntries(rows);
                showLoadingState(false);
                onChatsLoaded();
                if (!changes.isEmpty()) {
                    onListChanged(changes);
                }
            }
        });
    }

    private static boolean sameEntry(@NonNull HistoryChatListEntry a, @NonNull HistoryChatListEntry b) {
        return a.getUnreadCount() == b.getUnreadCount()
                && (a.getTimestamp() == null ? b.getTimestamp() == null : a.getTimestamp().equals(b.getTimestamp()));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A new view takes a new data source, made with what the subclass holds then.
        dataSource = null;
        shownItems.clear();
    }
}
