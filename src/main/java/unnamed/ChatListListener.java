package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.dortatra.wcl.ConversationId;
import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.Location;
import com.dortatra.wcl.api.enrichedcalling.postcall.EnrichedCallingPostCall;

/**
 * Receives the changes of the chats shown in a chat list: the list was loaded, a location was
 * shared or received in a chat, the post-call note of a chat changed.
 */
public interface ChatListListener {

    /** The activity of the screen, or null when it is not attached. */
    @Nullable
    FragmentActivity getActivity();

    /** The chats of the list were loaded. */
    default void onChatsLoaded() {
    }

    /** A location was shared or received in one of the chats. */
    default void onLocationReceived(@NonNull Location location) {
        onLocationReceived();
    }

    /** Same as {@link #onLocationReceived(Location)}. */
    default void onLocationChanged(@NonNull Location location) {
        onLocationReceived(location);
    }

    /** Same as {@link #onLocationReceived(Location)}, when the location itself is not needed. */
    default void onLocationReceived() {
    }

    /** The state of the post-call note of a chat changed. */
    default void onEventPostCallStateChanged(@NonNull EnrichedCallingPostCall call, @NonNull FileTransferInfo info) {
    }

    /** The file of the post-call note of a chat changed. */
    default void onPostCallFileTransferChanged(@NonNull EnrichedCallingPostCall call, @NonNull FileTransferInfo info) {
    }

    /** Whether the conversation is the one open next to the list. */
    default boolean isConversationOpen(@NonNull ConversationId id) {
        return false;
    }
}
