// Stand-in for the COMLib SDK (not served by any registry): a group chat, group MMS or broadcast list.
package com.dortatra.wcl;

import java.util.ArrayList;
import java.util.List;

/** A group conversation as the history keeps it (type 512 entries): its URI, kind, subject and members. */
public class GroupChatInfo {
    public enum GroupChatState {
        GC_STATE_STARTED,
        GC_STATE_INVITED,
        GC_STATE_CLOSED
    }

    public enum GroupChatType {
        GC_TYPE_NONE,
        GC_TYPE_RCS,
        GC_TYPE_GROUPMMS,
        GC_TYPE_BROADCAST
    }

    private final URI uri;
    private final GroupChatType type;
    private final String subject;
    private final List<URI> participants;
    private final List<URI> admins;

    public GroupChatInfo(URI uri, GroupChatType type, String subject, List<URI> participants, List<URI> admins) {
        this.uri = uri;
        this.type = type;
        this.subject = subject;
        this.participants = participants == null ? new ArrayList<>() : new ArrayList<>(participants);
        this.admins = admins == null ? new ArrayList<>() : new ArrayList<>(admins);
    }

    public URI getUri() {
        return uri;
    }

    public GroupChatType getType() {
        return type;
    }

    public String getSubject() {
        return subject;
    }

    public List<URI> getParticipants() {
        return new ArrayList<>(participants);
    }

    public List<URI> getAdmins() {
        return new ArrayList<>(admins);
    }

    /** Group chats kept by this engine are joined ones. */
    public GroupChatState getState() {
        return GroupChatState.GC_STATE_STARTED;
    }

    @Override
    public String toString() {
        return "GroupChatInfo{uri=" + uri + ", type=" + type + ", subject=" + subject + ", participants="
                + participants + ", admins=" + admins + "}";
    }
}
