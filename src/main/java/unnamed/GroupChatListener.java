package unnamed;

import java.util.HashSet;

/**
 * Receives the participants of a group chat message after they have been filtered by state.
 */
public interface GroupChatListener {

    void onStatesFiltered(HashSet participants);
}
