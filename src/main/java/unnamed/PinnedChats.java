package unnamed;

import androidx.annotation.NonNull;

import com.dortatra.wcl.ConversationId;

import java.util.AbstractSet;
import java.util.Iterator;

/** The chats pinned to the top of the chat list, as a live view of {@link PinnedConversations}. */
public final class PinnedChats {
    private PinnedChats() {
    }

    /** The ids of the pinned conversations; read anew on each use. */
    public static final java.util.Set<ConversationId> chats = new AbstractSet<ConversationId>() {
        @NonNull
        @Override
        public Iterator<ConversationId> iterator() {
            return PinnedConversations.getPinnedIds().iterator();
        }

        @Override
        public int size() {
            return PinnedConversations.getPinnedIds().size();
        }
    };
}
