// Stand-in for the COMLib SDK (not served by any registry): the core's message store: loads, deletes, marks and counts history entries.
package com.dortatra.wcl.api;

import com.dortatra.wcl.Call;
import com.dortatra.wcl.ChatbotMessage;
import com.dortatra.wcl.ChatMessage;
import com.dortatra.wcl.ConversationId;
import com.dortatra.wcl.EventSubscription;
import com.dortatra.wcl.FTSMatch;
import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.GroupChatMessage;
import com.dortatra.wcl.HistoryChatListEntry;
import com.dortatra.wcl.HistoryChatListEntryData;
import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.HistoryEntryCallGroup;
import com.dortatra.wcl.HistoryEntryData;
import com.dortatra.wcl.HistoryFTSFilter;
import com.dortatra.wcl.HistoryFilter;
import com.dortatra.wcl.HistoryID;
import com.dortatra.wcl.HistoryMostUsedContactsFilter;
import com.dortatra.wcl.Location;
import com.dortatra.wcl.MediaType;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.URIUtils;
import com.dortatra.wcl.sdk.filestore.FileStorePath;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The history of all accounts of the core, kept in memory. The account APIs store what is sent and
 * received here; every change is reported to the entries-changed subscribers, and a change of a
 * conversation's unread count to the unread-count subscribers. Callbacks run on the calling thread
 * before the method returns.
 */
public class HistoryAPI {
    public interface CallGroupCallback {
        void onCallGroupHistoryLoaded(List<HistoryEntryCallGroup> callGroups);
    }

    public interface ChatListLoadedCallback {
        void onChatListLoaded(List<HistoryChatListEntry> chatList);
    }

    public interface ChatLoadedCallback {
        void onChatLoaded(List<HistoryEntry> entries);
    }

    public interface DeleteHistoryCallback {
        void onDeleteHistory(boolean success);
    }

    public interface DraftMessageLoadedCallback {
        void onDraftMessageLoaded(byte[] draft, MediaType mediaType);
    }

    public interface HistorySavedCallback {
        void onHistorySaved(boolean saved);
    }

    public interface MarkAllDisplayedCallback {
        void onFinished(boolean success);
    }

    /** Told of every change of the history. */
    public interface EventEntriesChangedCallback {
        void onEventEntriesChanged(List<HistoryEntry> added, List<HistoryEntry> updated, List<HistoryID> deleted);
    }

    /** Told when the number of unread entries of a conversation changes. */
    public interface EventURIUnreadCountCallback {
        void onEventURIUnreadCount(URI uri, int unreadCount);
    }

    /** Receives the peers of a most-used-contacts search, most used first. */
    public interface MostUsedContactsCallback {
        void onMostUsedContacts(List<URI> contacts);
    }

    /** Receives the entries a full-text search found, newest first, each with its matching text. */
    public interface FTSSearchCallback {
        void onFTSSearchResults(List<FTSMatch> matches);
    }

    /** Told the id of a message that a push announced, once the message is stored. */
    public interface MessageIdCallback {
        void onMessageId(int messageId);
    }

    /** History entry types the messaging APIs store. */
    static final int TYPE_MESSAGE = 1;
    static final int TYPE_FILE_TRANSFER = 2;
    static final int TYPE_CHATBOT_MESSAGE = 256;
    static final int TYPE_GROUP_CHAT = 512;
    static final int TYPE_LOCATION = 16384;

    /** Chat technology of messages: RCS chat. */
    static final int TECH_CHAT = 1;
    static final int TECH_SMS = 2;

    /** Media type of an RCS geolocation push. */
    static final MediaType LOCATION_TYPE = new MediaType("application/vnd.gsma.rcspushlocation+xml");

    private final List<HistoryEntryData> entries = new ArrayList<>();
    private final Map<Integer, Integer> lastIds = new HashMap<>();
    private final List<EventEntriesChangedCallback> entriesChangedCallbacks = new CopyOnWriteArrayList<>();
    private final List<EventURIUnreadCountCallback> unreadCountCallbacks = new CopyOnWriteArrayList<>();

    private final Map<String, Integer> syncIds = new HashMap<>();
    private final Map<String, List<MessageIdCallback>> syncWaiters = new HashMap<>();

    private final COMLibCore core;

    public HistoryAPI(COMLibCore core) {
        this.core = core;
    }

    /**
     * Tells the callback the id of the message with this sync id (the network's id of a message,
     * which its push carries) once the message is stored: at once when it already is.
     */
    public void getMessageIdForSyncId(MessageIdCallback callback, String syncId) {
        Integer id;
        synchronized (syncIds) {
            id = syncIds.get(syncId);
            if (id == null) {
                syncWaiters.computeIfAbsent(syncId, key -> new ArrayList<>()).add(callback);
                return;
            }
        }
        callback.onMessageId(id);
    }

    /** The message with this id came with the sync id: tells those waiting for it. */
    void synced(String syncId, int messageId) {
        List<MessageIdCallback> waiting;
        synchronized (syncIds) {
            syncIds.put(syncId, messageId);
            waiting = syncWaiters.remove(syncId);
        }
        if (waiting != null) {
            for (MessageIdCallback callback : waiting) {
                callback.onMessageId(messageId);
            }
        }
    }

    private final Map<ConversationId, Object[]> drafts = new HashMap<>();

    /** Keeps the draft (unsent content, of the media type) of a conversation; an empty one drops it. */
    public void saveDraftMessage(URI uri, byte[] draft, MediaType mediaType) {
        synchronized (drafts) {
            if (draft == null || draft.length == 0) {
                drafts.remove(new ConversationId(uri));
            } else {
                drafts.put(new ConversationId(uri), new Object[] {draft, mediaType});
            }
        }
    }

    /** Tells the callback the draft kept for a conversation (null and text/plain when there is none). */
    public void loadDraftMessage(DraftMessageLoadedCallback callback, URI uri) {
        Object[] draft;
        synchronized (drafts) {
            draft = drafts.get(new ConversationId(uri));
        }
        callback.onDraftMessageLoaded(draft == null ? null : (byte[]) draft[0],
                draft == null ? new MediaType("text/plain") : (MediaType) draft[1]);
    }

    /**
     * Loads a conversation's entries that the filter takes, in time order (newest first when asked);
     * the filter's offset and count page from the newest entry.
     */
    public void loadChat(ChatLoadedCallback callback, URI uri, HistoryFilter filter, boolean newestFirst) {
        List<HistoryEntry> page = new ArrayList<>(page(select(uri, filter), filter));
        if (!newestFirst) {
            Collections.reverse(page);
        }
        callback.onChatLoaded(page);
    }

    /**
     * Loads the conversations that have entries the filter takes, the most recent first, each with its
     * last such entry and its unread count; the filter's offset and count page the conversations.
     */
    public void loadChatList(ChatListLoadedCallback callback, HistoryFilter filter) {
        Map<ConversationId, HistoryEntryData> lastEntries = new LinkedHashMap<>();
        for (HistoryEntryData entry : select(null, filter)) {
            lastEntries.putIfAbsent(new ConversationId(entry.getURI()), entry);
        }
        List<HistoryChatListEntry> chatList = new ArrayList<>();
        for (HistoryEntryData last : lastEntries.values()) {
            chatList.add(new HistoryChatListEntryData(last.getURI(), last.getHistoryId(), last.isGC(), last.getData(),
                    last.getHistoryTimestamp(), unreadCount(last.getURI(), 0), 0, senderOf(last.getData()), null));
        }
        callback.onChatListLoaded(page(chatList, filter));
    }

    /** Loads the entries with the given ids, in the order given; unknown ids are left out. */
    public void loadEntriesIds(ChatLoadedCallback callback, List<HistoryID> ids) {
        List<HistoryEntry> found = new ArrayList<>();
        synchronized (entries) {
            for (HistoryID id : ids) {
                HistoryEntryData entry = find(id);
                if (entry != null) {
                    found.add(entry);
                }
            }
        }
        callback.onChatLoaded(found);
    }

    /** Loads the entries of one type with the given ids, in the order given; unknown ids are left out. */
    public void loadEntries(ChatLoadedCallback callback, int entryType, List<Integer> entryIds) {
        List<HistoryID> ids = new ArrayList<>();
        for (Integer entryId : entryIds) {
            ids.add(new HistoryID(entryType, entryId));
        }
        loadEntriesIds(callback, ids);
    }

    /** Deletes one entry; the callback is told whether it existed. */
    public void deleteEntryId(DeleteHistoryCallback callback, HistoryID id) {
        deleteEntriesIds(callback, Collections.singletonList(id));
    }

    /** Deletes the entries with the given ids; the callback is told whether any existed. */
    public void deleteEntriesIds(DeleteHistoryCallback callback, List<HistoryID> ids) {
        List<HistoryEntryData> doomed = new ArrayList<>();
        synchronized (entries) {
            for (HistoryID id : ids) {
                HistoryEntryData entry = find(id);
                if (entry != null) {
                    doomed.add(entry);
                }
            }
        }
        callback.onDeleteHistory(remove(doomed));
    }

    /** Deletes a conversation's entries that the filter takes (without paging); true when any went. */
    public void deleteFiltered(DeleteHistoryCallback callback, URI uri, HistoryFilter filter) {
        callback.onDeleteHistory(remove(select(uri, filter)));
    }

    /** Marks displayed every unread entry the filter takes, in all conversations. */
    public void markAllAsDisplayed(MarkAllDisplayedCallback callback, HistoryFilter filter) {
        markDisplayed(select(null, filter));
        callback.onFinished(true);
    }

    /** Marks displayed every unread entry of a conversation that the filter takes. */
    public void markAllAsDisplayedForUri(MarkAllDisplayedCallback callback, HistoryFilter filter, URI uri) {
        markDisplayed(select(uri, filter));
        callback.onFinished(true);
    }

    /** The incoming entries of a conversation not yet displayed, of the given types (0 for all). */
    public int getURIEntryTypeUnreadCount(URI uri, int types) {
        return unreadCount(uri, types);
    }

    /**
     * Finds the one-to-one peers with the most entries, counting the entries of the filter's valid
     * period; at most the filter's count of them, most used first.
     */
    public void searchMostUsedContacts(MostUsedContactsCallback callback, HistoryMostUsedContactsFilter filter) {
        long since = filter.getValidPeriod() == 0 ? Long.MIN_VALUE
                : System.currentTimeMillis() - filter.getValidPeriod() * 3600_000L;
        Map<ConversationId, URI> peers = new LinkedHashMap<>();
        Map<ConversationId, Integer> uses = new HashMap<>();
        for (HistoryEntryData entry : snapshot()) {
            // A chatbot message counts once: by its content entry, not by the chatbot entry as well.
            if (!entry.isGC() && entry.getURI() != null && entry.getHistoryTimestamp().getTime() >= since
                    && entry.getHistoryId().getEntryType() != TYPE_CHATBOT_MESSAGE) {
                ConversationId key = new ConversationId(entry.getURI());
                peers.putIfAbsent(key, entry.getURI());
                uses.merge(key, 1, Integer::sum);
            }
        }
        List<ConversationId> keys = new ArrayList<>(peers.keySet());
        keys.sort((a, b) -> uses.get(b) - uses.get(a));
        List<URI> contacts = new ArrayList<>();
        for (ConversationId key : keys) {
            if (filter.getCount() > 0 && contacts.size() >= filter.getCount()) {
                break;
            }
            contacts.add(peers.get(key));
        }
        callback.onMostUsedContacts(contacts);
    }

    /**
     * Searches the text of the messages the filter takes, newest first, for the text, ignoring case:
     * anywhere in a word with the filter's sub-string search, else at the start of a word. Each match
     * holds its entry and the message's text with every occurrence marked as {@code {*text*}}; the
     * filter's offset and count page the matches.
     */
    public void searchFTS(FTSSearchCallback callback, String text, HistoryFTSFilter filter) {
        Pattern pattern = Pattern.compile((filter.isSubStrSearch() ? "" : "(?<!\\w)") + Pattern.quote(text),
                Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE | Pattern.UNICODE_CHARACTER_CLASS);
        List<FTSMatch> matches = new ArrayList<>();
        for (HistoryEntryData entry : select(null, filter)) {
            String content = entry.getData() instanceof ChatMessage ? ((ChatMessage) entry.getData()).getContent() : null;
            Matcher matcher = pattern.matcher(content == null ? "" : content);
            if (!text.isEmpty() && matcher.find()) {
                matches.add(new FTSMatch(entry, matcher.replaceAll("{*$0*}")));
            }
        }
        callback.onFTSSearchResults(page(matches, filter));
    }

    public EventSubscription subscribeEventEntriesChanged(EventEntriesChangedCallback callback) {
        entriesChangedCallbacks.add(callback);
        return new EventSubscription(() -> entriesChangedCallbacks.remove(callback));
    }

    public EventSubscription subscribeEventURIUnreadCount(EventURIUnreadCountCallback callback) {
        unreadCountCallbacks.add(callback);
        return new EventSubscription(() -> unreadCountCallbacks.remove(callback));
    }

    // ----- the store, for the account APIs -----

    /** A new id for an entry of the given type. */
    int nextId(int entryType) {
        synchronized (entries) {
            int id = lastIds.getOrDefault(entryType, 0) + 1;
            lastIds.put(entryType, id);
            return id;
        }
    }

    /** The stored entry with this id, or null. */
    HistoryEntryData find(HistoryID id) {
        synchronized (entries) {
            for (HistoryEntryData entry : entries) {
                if (entry.getHistoryId().equals(id)) {
                    return entry;
                }
            }
            return null;
        }
    }

    /** A copy of the stored entry with this id, or null when there is none. */
    public HistoryEntryData getEntry(HistoryID id) {
        HistoryEntryData entry = id == null ? null : find(id);
        return entry == null ? null : new HistoryEntryData(entry.getHistoryId(), entry.getURI(),
                entry.getHistoryTimestamp(), entry.isGC(), entry.getData());
    }

    /** The stored data of the entry with this id, or null. */
    Object data(int entryType, int entryId) {
        HistoryEntryData entry = find(new HistoryID(entryType, entryId));
        return entry == null ? null : entry.getData();
    }

    /** Stores a new entry for the data and reports it added. */
    HistoryEntryData add(int entryType, int entryId, URI uri, boolean gc, Date timestamp, Object data) {
        HistoryEntryData entry = new HistoryEntryData(new HistoryID(entryType, entryId), uri, timestamp, gc, data);
        int unreadBefore = unreadCount(uri, 0);
        synchronized (entries) {
            entries.add(entry);
        }
        changed(Collections.singletonList(entry), Collections.emptyList(), Collections.emptyList());
        unreadChanged(uri, unreadBefore);
        return entry;
    }

    /** Replaces the data of a stored entry and reports it updated; false when there is no such entry. */
    boolean update(int entryType, int entryId, Object data) {
        HistoryID id = new HistoryID(entryType, entryId);
        HistoryEntryData updated;
        int unreadBefore;
        synchronized (entries) {
            HistoryEntryData entry = find(id);
            if (entry == null) {
                return false;
            }
            unreadBefore = unreadCount(entry.getURI(), 0);
            updated = new HistoryEntryData(id, entry.getURI(), entry.getHistoryTimestamp(), entry.isGC(), data);
            entries.set(entries.indexOf(entry), updated);
        }
        changed(Collections.emptyList(), Collections.singletonList(updated), Collections.emptyList());
        unreadChanged(updated.getURI(), unreadBefore);
        return true;
    }

    /** Removes stored entries and reports them deleted; true when any was removed. */
    boolean remove(List<HistoryEntryData> doomed) {
        Map<ConversationId, URI> uris = new LinkedHashMap<>();
        Map<ConversationId, Integer> unreadBefore = new HashMap<>();
        List<HistoryID> deleted = new ArrayList<>();
        synchronized (entries) {
            for (HistoryEntryData entry : doomed) {
                ConversationId key = new ConversationId(entry.getURI());
                if (uris.putIfAbsent(key, entry.getURI()) == null) {
                    unreadBefore.put(key, unreadCount(entry.getURI(), 0));
                }
                if (entries.remove(entry)) {
                    deleted.add(entry.getHistoryId());
                }
            }
        }
        if (deleted.isEmpty()) {
            return false;
        }
        changed(Collections.emptyList(), Collections.emptyList(), deleted);
        for (Map.Entry<ConversationId, URI> uri : uris.entrySet()) {
            unreadChanged(uri.getValue(), unreadBefore.get(uri.getKey()));
        }
        return true;
    }

    /** Drops every entry (reported deleted) and every draft: the history of a deleted account. */
    void clear() {
        synchronized (drafts) {
            drafts.clear();
        }
        remove(snapshot());
    }

    /** Every stored entry, newest first. */
    List<HistoryEntryData> snapshot() {
        List<HistoryEntryData> all;
        synchronized (entries) {
            all = new ArrayList<>(entries);
        }
        Collections.reverse(all);
        all.sort(Comparator.comparing(HistoryEntry::getHistoryTimestamp).reversed());
        return all;
    }

    private void markDisplayed(List<HistoryEntryData> selected) {
        for (HistoryEntryData entry : selected) {
            if (isUnread(entry.getData())) {
                update(entry.getHistoryId().getEntryType(), entry.getHistoryId().getEntryId(),
                        displayed(entry.getData()));
            }
        }
    }

    /** The entries the filter takes (before paging), newest first; of one conversation unless uri is null. */
    private List<HistoryEntryData> select(URI uri, HistoryFilter filter) {
        List<HistoryEntryData> selected = new ArrayList<>();
        for (HistoryEntryData entry : snapshot()) {
            if ((uri == null || URIUtils.compare(uri, entry.getURI())) && takes(filter, entry)) {
                selected.add(entry);
            }
        }
        return selected;
    }

    private boolean takes(HistoryFilter filter, HistoryEntry entry) {
        if (filter == null) {
            return true;
        }
        int types = filter.getTypes();
        if (types != 0 && (types & entry.getHistoryId().getEntryType()) == 0) {
            return false;
        }
        if (filter.getGroupChatFilter() == HistoryFilter.GroupChatFilterType.NON_GROUP_CHAT && entry.isGC()) {
            return false;
        }
        // The peers' hidden histories are those PeerAPI keeps; no entry is spam or related to a call here.
        HistoryFilter.HiddenFilterType hiddenFilter = filter.getHiddenFilter();
        if (hiddenFilter == HistoryFilter.HiddenFilterType.HIDDEN || hiddenFilter == HistoryFilter.HiddenFilterType.NON_HIDDEN) {
            boolean hidden = core.apis().peer().isHidden(entry.getURI());
            if (hidden != (hiddenFilter == HistoryFilter.HiddenFilterType.HIDDEN)) {
                return false;
            }
        }
        return filter.getSpamFilter() != HistoryFilter.SpamFilterType.SPAM
                && filter.getRelationTypes().isEmpty();
    }

    private static <T> List<T> page(List<T> items, HistoryFilter filter) {
        if (filter == null) {
            return items;
        }
        int from = (int) Math.min(items.size(), filter.getOffset());
        int to = filter.getCount() == 0 ? items.size() : (int) Math.min(items.size(), from + filter.getCount());
        return new ArrayList<>(items.subList(from, to));
    }

    private int unreadCount(URI uri, int types) {
        int count = 0;
        synchronized (entries) {
            for (HistoryEntryData entry : entries) {
                if (URIUtils.compare(uri, entry.getURI())
                        && (types == 0 || (types & entry.getHistoryId().getEntryType()) != 0)
                        && isUnread(entry.getData())) {
                    count++;
                }
            }
        }
        return count;
    }

    private static URI senderOf(Object data) {
        if (data instanceof GroupChatMessage) {
            return ((GroupChatMessage) data).getFrom();
        }
        if (data instanceof FileTransferInfo) {
            return ((FileTransferInfo) data).getFrom();
        }
        if (data instanceof ChatbotMessage) {
            return ((ChatbotMessage) data).getBotUri();
        }
        return null;
    }

    private void changed(List<HistoryEntry> added, List<HistoryEntry> updated, List<HistoryID> deleted) {
        for (EventEntriesChangedCallback callback : entriesChangedCallbacks) {
            callback.onEventEntriesChanged(added, updated, deleted);
        }
    }

    private void unreadChanged(URI uri, int before) {
        int now = unreadCount(uri, 0);
        if (now != before) {
            for (EventURIUnreadCountCallback callback : unreadCountCallbacks) {
                callback.onEventURIUnreadCount(uri, now);
            }
        }
    }

    // ----- shared by the messaging APIs: entry types, filtered subscriptions, copies of stored items -----

    /**
     * A subscription's callback and what it listens to: a URI (null for any) and an item id (-1 for
     * any); the event id is passed back to the callback.
     */
    static final class Filtered {
        final Object callback;
        final URI uri;
        final int itemId;
        final int eventId;

        Filtered(Object callback, URI uri, int itemId, int eventId) {
            this.callback = callback;
            this.uri = uri;
            this.itemId = itemId;
            this.eventId = eventId;
        }

        boolean matches(URI uri, int itemId) {
            return (this.uri == null || URIUtils.compare(this.uri, uri)) && (this.itemId < 0 || this.itemId == itemId);
        }
    }

    /** The subscriptions to an event of the account whose filter takes the uri and item id. */
    static List<Filtered> subscribers(COMLib comLib, String event, URI uri, int itemId) {
        List<Filtered> matching = new ArrayList<>();
        for (Object subscriber : comLib.subscribers(event)) {
            Filtered filtered = (Filtered) subscriber;
            if (filtered.matches(uri, itemId)) {
                matching.add(filtered);
            }
        }
        return matching;
    }

    /** Whether an entry's data is incoming and not yet displayed. */
    static boolean isUnread(Object data) {
        if (data instanceof ChatMessage) {
            ChatMessage message = (ChatMessage) data;
            return message.getIncoming() && !message.getDisplayed();
        }
        if (data instanceof FileTransferInfo) {
            FileTransferInfo transfer = (FileTransferInfo) data;
            return transfer.isIncoming() && !transfer.isDisplayed();
        }
        if (data instanceof ChatbotMessage) {
            return !((ChatbotMessage) data).getDisplayed();
        }
        if (data instanceof Call) {
            return ((Call) data).getMissed() && !((Call) data).getDisplayed();
        }
        return false;
    }

    /** The data marked displayed (the same object when it has no displayed state). */
    static Object displayed(Object data) {
        if (data instanceof GroupChatMessage) {
            GroupChatMessage m = (GroupChatMessage) data;
            return new GroupChatMessage(m.getId(), m.getPeer(), m.getFrom(), m.getContent(), m.getContenttype(),
                    m.getIncoming(), true, m.getState(), m.getTimeoutState(), m.getTech(), m.getTimestamp(),
                    m.getParticipantsStates(), m.getTaggedParticipants());
        }
        if (data instanceof ChatMessage) {
            ChatMessage m = (ChatMessage) data;
            return new ChatMessage(m.getId(), m.getPeer(), m.getContent(), m.getContenttype(), m.getIncoming(), true,
                    m.getState(), m.getTimeoutState(), m.getTech(), m.getTimestamp());
        }
        if (data instanceof FileTransferInfo) {
            FileTransferInfo t = (FileTransferInfo) data;
            return transfer(t, t.getState(), t.getFilePath(), t.getParticipantsStates(), true);
        }
        if (data instanceof ChatbotMessage) {
            ChatbotMessage m = (ChatbotMessage) data;
            return new ChatbotMessage(m.getId(), m.getPeer(), m.getBotUri(), m.getContent(), m.getContentMedia(),
                    true, m.getAllowInteractSuggestions(), m.getHistoryTimestamp());
        }
        if (data instanceof Call) {
            Call c = (Call) data;
            return new Call(c.getId(), c.getPeer(), c.getIncoming(), c.getTech(), c.getState(), c.getAudioStatus(),
                    c.getVideoStatus(), c.getMissed(), true);
        }
        return data;
    }

    /** A one-to-one message with another timeout state. */
    static ChatMessage withTimeoutState(ChatMessage m, ChatMessage.TimeoutState timeoutState) {
        return new ChatMessage(m.getId(), m.getPeer(), m.getContent(), m.getContenttype(), m.getIncoming(),
                m.getDisplayed(), m.getState(), timeoutState, m.getTech(), m.getTimestamp());
    }

    /** A transfer (or location) with another state, file path, participant states and displayed flag. */
    static FileTransferInfo transfer(FileTransferInfo t, FileTransferInfo.State state, FileStorePath filePath,
            Map<URI, FileTransferInfo.ParticipantState> participants, boolean displayed) {
        FileTransferInfo copy = new FileTransferInfo(t.getId(), t.getPeer(), t.getFrom(), t.isIncoming(), displayed,
                state, t.getTech(), t.getFileType(), t.getFileName(), t.getFileSize(), filePath, t.getThumbnailPath(),
                t.getTimestamp(), participants);
        if (t instanceof Location) {
            Location l = (Location) t;
            return new Location(copy, l.getLatitude(), l.getLongitude(), l.getPrecision(), l.getAddress(),
                    l.getLocationType(), l.getLocationLabel());
        }
        return copy;
    }

    /** The RCS geolocation push body (GSMA RCC.07) of a position, the file a location transfer carries. */
    static String locationBody(String label, double latitude, double longitude, float precision, Date timestamp) {
        StringBuilder body = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n")
                .append("<rcsenvelope xmlns=\"urn:gsma:params:xml:ns:rcs:rcs:geolocation\"")
                .append(" xmlns:gml=\"http://www.opengis.net/gml\" xmlns:gs=\"http://www.opengis.net/pidflo/1.0\">\n")
                .append("<rcspushlocation id=\"loc").append(timestamp.getTime()).append("\"");
        if (label != null && !label.isEmpty()) {
            body.append(" label=\"").append(escape(label)).append("\"");
        }
        return body.append(">\n<geopriv><location-info><gs:Circle srsName=\"urn:ogc:def:crs:EPSG::4326\">")
                .append("<gml:pos>").append(latitude).append(' ').append(longitude).append("</gml:pos>")
                .append("<gs:radius uom=\"urn:ogc:def:uom:EPSG::9001\">").append(precision).append("</gs:radius>")
                .append("</gs:Circle></location-info></geopriv>\n<timestamp>").append(timestamp.getTime())
                .append("</timestamp>\n</rcspushlocation>\n</rcsenvelope>\n").toString();
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
