package unnamed;

import androidx.annotation.NonNull;

import com.dortatra.wcl.URI;

/** Applies the changes of a registered chat list ({@link ConversationListenerHolder}). */
public interface ChatListDelegate {

    /** Applies {@code update} (an {@code action} on entries of {@code type}) to the list of {@code holder}. */
    void handleUpdate(@NonNull ConversationListenerHolder holder, int action, int type, @NonNull ChatUpdate update);

    /** Removes the conversation {@code uri} from the list of {@code holder}; {@code notify} tells its listeners. */
    void removeEntry(@NonNull ConversationListenerHolder holder, @NonNull URI uri, boolean notify);
}
