package unnamed;

import androidx.annotation.NonNull;

/** Tells its {@link ConversationListener}s about the conversations it follows. */
public interface ConversationEventSource {

    /** Adds the listener, once. */
    void addListener(@NonNull ConversationListener listener);
}
