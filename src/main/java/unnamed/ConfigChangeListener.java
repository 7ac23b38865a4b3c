package unnamed;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.dortatra.wcl.ConversationId;

/**
 * A chat list screen that follows the configuration of its lists (the unknown senders and junk
 * filters): the unchecked messages tracking ({@link UncheckedMessagesManager}) asks it which new
 * messages count as unchecked, and tells it when the unread state was reset; it also gets the
 * messaging intent actions meant for its lists.
 */
public interface ConfigChangeListener extends JunkListener {

    /** Whether a new message of the conversation {@code originator} counts as unchecked. */
    default boolean shouldMarkAsUnchecked(@NonNull ConversationId originator) {
        return true;
    }

    /** The unread state of the conversations was reset. */
    default void onUnreadReset() {
    }

    /** Handles a messaging intent action with its extras. */
    default void onExtrasAction(@NonNull Bundle extras, @NonNull String action) {
    }
}
