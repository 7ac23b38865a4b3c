// Stand-in for the COMLib SDK (not served by any registry): a message of a group chat or broadcast list.
package com.dortatra.wcl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** A chat message whose peer is a group chat; it knows its sender and each participant's delivery state. */
public class GroupChatMessage extends ChatMessage {
    /** How far a message got to one participant. */
    public static class ParticipantState {
        private final ChatMessage.State state;
        private final int stateReason;

        public ParticipantState(ChatMessage.State state, int stateReason) {
            this.state = state;
            this.stateReason = stateReason;
        }

        public ChatMessage.State getState() {
            return state;
        }

        /** Why the state was reached, 0 for no particular reason. */
        public int getStateReason() {
            return stateReason;
        }

        @Override
        public String toString() {
            return "ParticipantState{" + state + ", reason=" + stateReason + "}";
        }
    }

    private final URI from;
    private final Map<URI, ParticipantState> participantsStates;
    private final List<URI> taggedParticipants;

    /**
     * @param groupChat the group chat (the message's peer)
     * @param from      the sender; the own URI, or null, for outgoing messages
     */
    public GroupChatMessage(int id, URI groupChat, URI from, String content, MediaType contenttype, boolean incoming,
            boolean displayed, State state, TimeoutState timeoutState, int tech, Date timestamp,
            Map<URI, ParticipantState> participantsStates, List<URI> taggedParticipants) {
        super(id, groupChat, content, contenttype, incoming, displayed, state, timeoutState, tech, timestamp);
        this.from = from;
        this.participantsStates = participantsStates == null ? new LinkedHashMap<>()
                : new LinkedHashMap<>(participantsStates);
        this.taggedParticipants = taggedParticipants == null ? new ArrayList<>() : new ArrayList<>(taggedParticipants);
    }

    public URI getFrom() {
        return from;
    }

    public URI getGroupChatURI() {
        return getPeer();
    }

    /** The group chat's id: the user part of its URI. */
    public String getGroupChatId() {
        URI uri = getPeer();
        return uri == null ? "" : uri.getUsername(false);
    }

    public Map<URI, ParticipantState> getParticipantsStates() {
        return Collections.unmodifiableMap(participantsStates);
    }

    /** The participants the message mentions. */
    public List<URI> getTaggedParticipants() {
        return Collections.unmodifiableList(taggedParticipants);
    }

    @Override
    public String describeMessage() {
        return super.describeMessage() + "{from=" + from + ", participants=" + participantsStates + "}";
    }
}
