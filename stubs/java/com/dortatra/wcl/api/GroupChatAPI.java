// Stand-in for the COMLib SDK (not served by any registry): group chats: creating them, their members and admins, and their messages.
package com.dortatra.wcl.api;

import com.dortatra.wcl.ChatMessage;
import com.dortatra.wcl.ConversationId;
import com.dortatra.wcl.EventSubscription;
import com.dortatra.wcl.GroupChatInfo;
import com.dortatra.wcl.GroupChatMessage;
import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.HistoryEntryData;
import com.dortatra.wcl.HistoryID;
import com.dortatra.wcl.MediaType;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.HistoryAPI.Filtered;
import com.dortatra.wcl.sdk.filestore.FileStorePath;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The account's group chats, kept in memory; each is also a group chat entry (type 512) of the
 * history, updated when its members change. Group chats made here have URIs on the conference host
 * ({@code sip:gc-<n>@conference.comlib}). Invitations and messages from other parties come in
 * through the {@code inject...} methods, which stand for the network. Callbacks run on the calling
 * thread.
 */
public class GroupChatAPI {
    /** Told of each group chat message added to the history. */
    public interface EventGroupChatMessageAddedCallback {
        void onEventGroupChatMessageAdded(GroupChatMessage message);
    }

    /** Told of each change of a stored group chat message. */
    public interface EventGroupChatMessageUpdatedCallback {
        void onEventGroupChatMessageUpdated(GroupChatMessage message);
    }

    public interface EventGroupChatMessageParticipantStateUpdatedCallback {
        void onEventGroupChatMessageParticipantStateUpdated(URI uri, int messageId, URI participant,
                GroupChatMessage.ParticipantState state);
    }

    public interface GroupChatInfoCallback {
        void onGroupChatInfo(GroupChatInfo groupChatInfo);
    }

    public interface GroupChatLeaveCallback {
        void onGroupChatLeft(boolean success);
    }

    /** Receives the group chat after an operation, or null when the group chat is unknown. */
    public interface GroupChatUpdatedCallback {
        void onGroupChatUpdated(GroupChatInfo groupChatInfo);
    }

    public interface GroupChatsInfoCallback {
        void onGroupChatInfos(List<GroupChatInfo> groupChatInfos);
    }

    private static final String GROUP_CHAT_HOST = "conference.comlib";
    private static final String MESSAGE_ADDED = "groupChat.messageAdded";
    private static final String MESSAGE_UPDATED = "groupChat.messageUpdated";
    private static final String MESSAGE_PARTICIPANT_STATE = "groupChat.messageParticipantState";

    private final COMLib comLib;
    private final Map<ConversationId, GroupChat> groupChats = new ConcurrentHashMap<>();
    private final Map<Object, EventSubscription> participantStateSubscriptions = new ConcurrentHashMap<>();

    public GroupChatAPI(COMLib comLib) {
        this.comLib = comLib;
        history().subscribeEventEntriesChanged(this::onHistoryChanged);
    }

    /**
     * Starts a group chat of the given kind with the participants (addresses as text; invalid ones
     * are left out), subject (UTF-8) and picture ({@link #getPicture}). The user (the creator) is the
     * admin of a group chat (RCS). The callback receives it.
     */
    public void startGroupChat(GroupChatUpdatedCallback callback, GroupChatInfo.GroupChatType type,
            Set<String> participants, byte[] subject, FileStorePath picture) {
        List<URI> members = new ArrayList<>();
        if (participants != null) {
            for (String participant : participants) {
                URI uri = comLib.uri().builder(participant).build();
                if (uri.isValid()) {
                    members.add(uri);
                }
            }
        }
        int id = history().nextId(HistoryAPI.TYPE_GROUP_CHAT);
        URI uri = comLib.uri().builder("sip:gc-" + id + "@" + GROUP_CHAT_HOST).build();
        GroupChat groupChat = new GroupChat(uri, id, type,
                subject == null ? "" : new String(subject, StandardCharsets.UTF_8), members);
        String own = comLib.core().provisionedNumber(comLib.accountId());
        if (own != null && groupChat.type == GroupChatInfo.GroupChatType.GC_TYPE_RCS) {
            groupChat.admins.add(comLib.uri().builder(own).build());
        }
        groupChat.picture = picture;
        callback.onGroupChatUpdated(create(groupChat));
    }

    /** The group chat with this URI as it stands now, or null when it is unknown. */
    public GroupChatInfo getGroupChatInfo(URI uri) {
        GroupChat groupChat = uri == null ? null : groupChats.get(new ConversationId(uri));
        if (groupChat == null) {
            return null;
        }
        synchronized (groupChat) {
            return groupChat.info();
        }
    }

    /** The group chat's picture, or null when it has none or is unknown. */
    public FileStorePath getPicture(URI uri) {
        GroupChat groupChat = uri == null ? null : groupChats.get(new ConversationId(uri));
        return groupChat == null ? null : groupChat.picture;
    }

    /**
     * Leaves the group chat: the engine stops keeping it. The callback, when given, is told whether
     * the group chat was known.
     */
    public void leaveGroupChat(GroupChatLeaveCallback callback, URI uri) {
        GroupChat groupChat = uri == null ? null : groupChats.remove(new ConversationId(uri));
        if (callback != null) {
            callback.onGroupChatLeft(groupChat != null);
        }
    }

    /** Removes participants (and their admin role); the callback receives the group chat. */
    public void removeParticipants(GroupChatUpdatedCallback callback, URI uri, List<URI> participants) {
        GroupChat groupChat = groupChats.get(new ConversationId(uri));
        if (groupChat != null) {
            synchronized (groupChat) {
                groupChat.participants.removeAll(participants);
                groupChat.admins.removeAll(participants);
            }
        }
        callback.onGroupChatUpdated(changed(groupChat));
    }

    /** Adds participants; the callback receives the group chat. */
    public void inviteParticipants(GroupChatUpdatedCallback callback, URI uri, List<URI> participants) {
        GroupChat groupChat = groupChats.get(new ConversationId(uri));
        if (groupChat != null) {
            synchronized (groupChat) {
                groupChat.participants.addAll(participants);
            }
        }
        callback.onGroupChatUpdated(changed(groupChat));
    }

    /** Gives the group chat a new subject; the callback receives the group chat. */
    public void changeSubject(GroupChatUpdatedCallback callback, URI uri, String subject) {
        GroupChat groupChat = uri == null ? null : groupChats.get(new ConversationId(uri));
        if (groupChat != null) {
            synchronized (groupChat) {
                groupChat.subject = subject == null ? "" : subject;
            }
        }
        callback.onGroupChatUpdated(changed(groupChat));
    }

    /** Makes exactly these the admins; the callback receives the group chat. */
    public void setAdmins(GroupChatUpdatedCallback callback, URI uri, Set<URI> admins) {
        GroupChat groupChat = groupChats.get(new ConversationId(uri));
        if (groupChat != null) {
            synchronized (groupChat) {
                groupChat.admins.clear();
                groupChat.admins.addAll(admins);
            }
        }
        callback.onGroupChatUpdated(changed(groupChat));
    }

    public EventSubscription subscribeEventGroupChatMessageAdded(EventGroupChatMessageAddedCallback callback) {
        return comLib.subscribe(MESSAGE_ADDED, new Filtered(callback, null, -1, 0));
    }

    public EventSubscription subscribeEventGroupChatMessageUpdated(EventGroupChatMessageUpdatedCallback callback) {
        return comLib.subscribe(MESSAGE_UPDATED, new Filtered(callback, null, -1, 0));
    }

    /** Participant states of one message of a group chat; replaces the callback's earlier subscription. */
    public EventSubscription subscribeFilteredEventGroupChatMessageParticipantStateUpdated(
            EventGroupChatMessageParticipantStateUpdatedCallback callback, URI uri, int messageId) {
        EventSubscription subscription = comLib.subscribe(MESSAGE_PARTICIPANT_STATE,
                new Filtered(callback, uri, messageId, 0));
        EventSubscription earlier = participantStateSubscriptions.put(callback, subscription);
        if (earlier != null) {
            earlier.unsubscribe();
        }
        return subscription;
    }

    public void unsubscribeFilteredEventGroupChatMessageParticipantStateUpdated(
            EventGroupChatMessageParticipantStateUpdatedCallback callback) {
        EventSubscription subscription = participantStateSubscriptions.remove(callback);
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    /**
     * Someone invites the user to a group chat. Stands for the network: the group chat (the
     * inviter is its admin) is stored and returned.
     */
    public GroupChatInfo injectGroupChatInvite(URI from, String subject, List<URI> participants) {
        List<URI> members = new ArrayList<>();
        members.add(from);
        if (participants != null) {
            members.addAll(participants);
        }
        int id = history().nextId(HistoryAPI.TYPE_GROUP_CHAT);
        URI uri = comLib.uri().builder("sip:gc-" + id + "@" + GROUP_CHAT_HOST).build();
        GroupChat groupChat = new GroupChat(uri, id, GroupChatInfo.GroupChatType.GC_TYPE_RCS,
                subject == null ? "" : subject, members);
        groupChat.admins.add(from);
        return create(groupChat);
    }

    /**
     * A participant writes in a group chat. Stands for the network: stores the message and reports
     * it added.
     */
    public GroupChatMessage injectIncomingGroupChatMessage(URI groupChat, URI from, String content) {
        return injectIncomingGroupChatMessage(groupChat, from, content, null);
    }

    /** A participant writes in a group chat a message that mentions the {@code tagged} participants. */
    public GroupChatMessage injectIncomingGroupChatMessage(URI groupChat, URI from, String content, List<URI> tagged) {
        HistoryAPI history = history();
        Date now = new Date();
        int id = history.nextId(HistoryAPI.TYPE_MESSAGE);
        GroupChatMessage message = new GroupChatMessage(id, groupChat, from, content, new MediaType("text/plain"),
                true, false, ChatMessage.State.STATE_DELIVERED, ChatMessage.TimeoutState.TIMEOUT_STATE_IGNORE,
                HistoryAPI.TECH_CHAT, now, null, tagged);
        history.add(HistoryAPI.TYPE_MESSAGE, id, groupChat, true, now, message);
        for (Filtered subscriber : HistoryAPI.subscribers(comLib, MESSAGE_ADDED, groupChat, id)) {
            ((EventGroupChatMessageAddedCallback) subscriber.callback).onEventGroupChatMessageAdded(message);
        }
        return message;
    }

    /**
     * Sends a text message to a group chat's participants: the outgoing message is stored and
     * reported added; it is delivered at once to each participant, or failed for a group chat the
     * engine does not keep or an empty content. Returns the stored message.
     */
    public GroupChatMessage sendMessage(URI groupChat, String content, MediaType contentType) {
        return sendMessage(groupChat, content, contentType, null);
    }

    /** Sends a text message that mentions the {@code tagged} participants (see above). */
    public GroupChatMessage sendMessage(URI groupChat, String content, MediaType contentType, List<URI> tagged) {
        HistoryAPI history = history();
        Date now = new Date();
        int id = history.nextId(HistoryAPI.TYPE_MESSAGE);
        GroupChatInfo info = getGroupChatInfo(groupChat);
        boolean valid = info != null && content != null && !content.isEmpty();
        ChatMessage.State state = valid ? ChatMessage.State.STATE_DELIVERED : ChatMessage.State.STATE_FAILED;
        Map<URI, GroupChatMessage.ParticipantState> states = new LinkedHashMap<>();
        for (URI participant : info == null ? Collections.<URI>emptyList() : info.getParticipants()) {
            states.put(participant, new GroupChatMessage.ParticipantState(state, 0));
        }
        GroupChatMessage message = new GroupChatMessage(id, groupChat, null, content,
                contentType == null ? new MediaType("text/plain") : contentType, false, true, state,
                ChatMessage.TimeoutState.TIMEOUT_STATE_IGNORE, HistoryAPI.TECH_CHAT, now, states, tagged);
        history.add(HistoryAPI.TYPE_MESSAGE, id, groupChat, true, now, message);
        for (Filtered subscriber : HistoryAPI.subscribers(comLib, MESSAGE_ADDED, groupChat, id)) {
            ((EventGroupChatMessageAddedCallback) subscriber.callback).onEventGroupChatMessageAdded(message);
        }
        return message;
    }

    private GroupChatInfo create(GroupChat groupChat) {
        groupChats.put(new ConversationId(groupChat.uri), groupChat);
        GroupChatInfo info = groupChat.info();
        history().add(HistoryAPI.TYPE_GROUP_CHAT, groupChat.entryId, groupChat.uri, true, new Date(), info);
        return info;
    }

    private GroupChatInfo changed(GroupChat groupChat) {
        if (groupChat == null) {
            return null;
        }
        GroupChatInfo info = groupChat.info();
        history().update(HistoryAPI.TYPE_GROUP_CHAT, groupChat.entryId, info);
        return info;
    }

    private void onHistoryChanged(List<HistoryEntry> added, List<HistoryEntry> updated, List<HistoryID> deleted) {
        for (HistoryEntry entry : updated) {
            Object data = ((HistoryEntryData) entry).getData();
            if (data instanceof GroupChatMessage) {
                GroupChatMessage message = (GroupChatMessage) data;
                for (Filtered subscriber
                        : HistoryAPI.subscribers(comLib, MESSAGE_UPDATED, message.getPeer(), message.getId())) {
                    ((EventGroupChatMessageUpdatedCallback) subscriber.callback)
                            .onEventGroupChatMessageUpdated(message);
                }
            }
        }
    }

    private HistoryAPI history() {
        return comLib.core().apis().history();
    }

    /** A group chat's current members. */
    private static final class GroupChat {
        final URI uri;
        final int entryId;
        final GroupChatInfo.GroupChatType type;
        String subject;
        FileStorePath picture;
        final Set<URI> participants = new LinkedHashSet<>();
        final Set<URI> admins = new LinkedHashSet<>();

        GroupChat(URI uri, int entryId, GroupChatInfo.GroupChatType type, String subject,
                Collection<URI> participants) {
            this.uri = uri;
            this.entryId = entryId;
            this.type = type == null ? GroupChatInfo.GroupChatType.GC_TYPE_RCS : type;
            this.subject = subject;
            this.participants.addAll(participants);
        }

        synchronized GroupChatInfo info() {
            return new GroupChatInfo(uri, type, subject, new ArrayList<>(participants), new ArrayList<>(admins));
        }
    }
}
