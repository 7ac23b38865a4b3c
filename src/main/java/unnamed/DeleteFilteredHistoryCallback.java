/*
 * Handles the result of deleting history entries with a filter by logging the outcome and, on
 * success, telling the chat list which conversation is gone.
 */
package unnamed;

import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.HistoryAPI;

/**
 * Defines the operations when history entries are deleted
 */
public final class DeleteFilteredHistoryCallback implements HistoryAPI.DeleteHistoryCallback {
    public final ChatListFragment history;
    public final URI uri;

    public DeleteFilteredHistoryCallback(ChatListFragment history, URI uri) {
        this.history = history;
        this.uri = uri;
    }

    @Override
    public final void onDeleteHistory(boolean success) {
        ChatListFragment history = this.history;
        LogHelper.logBoolean("success=", history.logTag, "deleteHistoryEntries.deleteFiltered", success);
        // On failure nothing is done beyond the log entry, so the chat list keeps the
        // conversation.
        if (success) {
            history.onChatDeleted(this.uri);
        }
    }
}
