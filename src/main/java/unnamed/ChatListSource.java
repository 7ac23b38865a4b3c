package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortatra.wcl.ConversationId;

import java.util.ArrayList;

/** Where a chat list screen takes its conversations and their unread counts from. */
public interface ChatListSource {

    /** The unread messages of the conversation {@code id}; 0 when it has no count. */
    int getUnreadCount(@NonNull ConversationId id);

    /** The uris of the conversations, or null while the list is not loaded yet. */
    @Nullable
    ArrayList getChatListUris();
}
