/*
 * Runnable that tells each ready conversation list of the chat list manager that the draft changed
 * for one URI. The only constructor sets empty draft text and a null media type, so every item
 * built describes an empty draft.
 */
package unnamed;

import com.dortatra.wcl.MediaType;
import com.dortatra.wcl.URI;

import java.util.ArrayList;
import java.util.Collections;

public final class DraftChangedRunnable implements Runnable {
    public final ChatListManagerImpl chatList;
    public final URI uri;
    public final String draftText;
    public final MediaType mediaType;

    public DraftChangedRunnable(ChatListManagerImpl chatList,
                                URI uri) {
        this.chatList = chatList;
        this.uri = uri;
        this.draftText = "";
        this.mediaType = null;
    }

    @Override
    public final void run() {
        for (ConversationListenerHolder holder : chatList.listeners) {
            // Holders that are not ready are skipped and get no item for this change.
            if (!holder.ready) {
                continue;
            }

            AutoAcceptCondition.logMessage("chatList=", holder.settings.name,
                    " | processing onEventDraftChanged event...",
                    "ChatListManagerImpl", "setDraftMessage.runnable");

            ChatListItem item =
                    ChatListItemFactory.createDraftItem(
                            holder, uri, draftText, mediaType);
            // The factory may return null for a holder, and then that holder is not notified.
            if (item != null) {
                ChatListManagerImpl.notifyItemsChanged(holder, Collections.singletonList(item));
            }
        }
    }
}
