package unnamed;

import androidx.annotation.NonNull;

/** Tells its {@link ChatListCallback}s about the conversations it follows. */
public interface ConversationEventSource {

    /** Adds the listener, once. */
    void addListener(@NonNull ChatListCallback listener);
}
