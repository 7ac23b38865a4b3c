package unnamed;

import java.util.HashSet;

/**
 * Told about a group chat: the participants of one of its messages after they have been filtered
 * by state, and how getting the group chat to start ended (ready, idle, or cancelled). Each
 * listener takes the callbacks it needs; the others do nothing.
 */
public interface GroupChatListener {

    default void onStatesFiltered(HashSet participants) {
    }

    /** The group conversation [info] is ready to be opened. */
    default void onGroupChatReady(GroupChatInfo info) {
    }

    /** Nothing is happening with the group chat for now. */
    default void onGroupChatIdle() {
    }

    /** Getting the group chat was cancelled. */
    default void onGroupChatCreationCanceled() {
    }
}
