/*
 * Receives group chat message updates and passes each message's participant states through
 * ParticipantFilter. The filter is given the skipSelf choice made at construction and whether the
 * message failed, and the filtered set goes to the listener.
 */
package unnamed;

import com.dortatra.wcl.ChatMessage;
import com.dortatra.wcl.GroupChatMessage;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.BroadcastAPI;

import java.util.HashSet;
import java.util.Map;

public final class GroupChatMessageCallback implements BroadcastAPI.MessageCallback {
    public final boolean skipSelf;
    public final GroupChatListener listener;

    public GroupChatMessageCallback(GroupChatListener v, boolean z) {
        this.skipSelf = z;
        this.listener = v;
    }

    @Override
    public final void onMessage(GroupChatMessage message) {
        Map<URI, GroupChatMessage.ParticipantState> participants = message.getParticipantsStates();
        // A message in STATE_FAILED is flagged to the filter, so failed messages can be filtered
        // differently from all others.
        HashSet filteredParticipants = ParticipantFilter.filterParticipants(participants, this.skipSelf, message.getState() == ChatMessage.State.STATE_FAILED);
        this.listener.onStatesFiltered(filteredParticipants);
    }
}
