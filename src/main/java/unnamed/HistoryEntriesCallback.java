/*
 * Handles a loaded history entry for a copy-text action. The first entry's content must be a chat
 * message, and its text is then put on the clipboard from the UI thread.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.dortatra.wcl.ChatMessage;
import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.api.HistoryAPI;

import java.util.List;

/** Copies the text of the loaded message entry of a chat media screen to the clipboard. */
public final class HistoryEntriesCallback implements HistoryAPI.ChatLoadedCallback {
    public final BaseChatMediaExchangeFragment fragment;

    public HistoryEntriesCallback(@NonNull BaseChatMediaExchangeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChatLoaded(List<HistoryEntry> entries) {
        // Only the first entry is used. A null or empty list, or a null first entry, ends with an
        // error log and nothing is copied.
        if (entries == null || entries.isEmpty() || entries.get(0) == null) {
            AppLog.error(fragment.logTag, "doCopyTextAction.loadEntriesIds", "History entries list is empty!");
            return;
        }
        Object content = HistoryEntryUtils.getContent(entries.get(0));
        if (!(content instanceof ChatMessage)) {
            AppLog.error(fragment.logTag, "doCopyTextAction.loadEntriesIds", "Not a message entry");
            return;
        }
        String text = ((ChatMessage) content).getContent();
        fragment.runOnUiThread(() -> ActivityUtils.copyToClipboard(fragment.getContext(), null, text));
    }
}
