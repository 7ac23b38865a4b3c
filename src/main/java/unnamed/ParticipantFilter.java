package unnamed;

import androidx.annotation.Nullable;

import com.dortatra.wcl.ChatMessage;
import com.dortatra.wcl.GroupChatMessage;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.URIUtils;

import java.util.HashSet;
import java.util.Map;

/**
 * Picks the participants of a group chat message by their delivery state, for the listeners that
 * show whom a message reached (see {@link GroupChatMessageCallback}).
 */
public final class ParticipantFilter {

    private ParticipantFilter() {
    }

    /**
     * The participants the message reached (delivered or displayed to them); when the whole
     * message failed, every participant, since it reached none of them. With {@code skipSelf} the
     * user's own address is left out.
     */
    public static HashSet<URI> filterParticipants(@Nullable Map<URI, GroupChatMessage.ParticipantState> states,
                                                  boolean skipSelf, boolean messageFailed) {
        final HashSet<URI> result = new HashSet<>();
        if (states == null) {
            return result;
        }
        final URI ownUri = skipSelf ? ActivityUtils.getOwnUri() : null;
        for (Map.Entry<URI, GroupChatMessage.ParticipantState> entry : states.entrySet()) {
            final URI uri = entry.getKey();
            if (ownUri != null && URIUtils.compare(uri, ownUri)) {
                continue;
            }
            final GroupChatMessage.ParticipantState state = entry.getValue();
            if (messageFailed || (state != null && (state.getState() == ChatMessage.State.STATE_DELIVERED
                    || state.getState() == ChatMessage.State.STATE_DISPLAYED))) {
                result.add(uri);
            }
        }
        return result;
    }
}
