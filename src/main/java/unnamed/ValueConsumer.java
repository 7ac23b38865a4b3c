package unnamed;

import androidx.annotation.Nullable;

/**
 * Receives a group conversation that {@link CallGroupManager} looked up, or null when it is
 * unknown. The callers name the one method three ways; an implementer overrides any one of them
 * and the others lead to it.
 */
public interface ValueConsumer {
    /** The group conversation, or null when it could not be found. */
    default void onGroupChatInfoLoaded(@Nullable CallGroup group) {
        onGroupChatInfo(group);
    }

    default void onGroupChatInfo(@Nullable CallGroup group) {
        accept(group);
    }

    default void accept(@Nullable CallGroup group) {
    }
}
