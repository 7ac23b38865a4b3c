package unnamed;

import java.util.List;

import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.api.HistoryAPI;

/**
 * Gets entries of a one-to-one chat (enriched post-call entries) loaded again after they changed:
 * on the UI thread, each loaded entry takes the place of the one shown with the same history id,
 * and the chat is refreshed. {@code kind} tells the caller apart.
 */
public final class SingleChatPostCallReloadCallback implements HistoryAPI.ChatLoadedCallback {

    private final SingleChatFragment fragment;
    public final int kind;

    public SingleChatPostCallReloadCallback(SingleChatFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onChatLoaded(List<HistoryEntry> entries) {
        if (entries == null || entries.isEmpty()) {
            return;
        }
        fragment.postToUi(() -> replaceEntries(fragment, entries));
    }

    /** Puts the loaded entries in the place of the shown ones with the same ids, then refreshes. */
    static void replaceEntries(BaseChatFragment fragment, List<HistoryEntry> entries) {
        if (!fragment.isAdded()) {
            return;
        }
        List<HistoryEntry> shown = fragment.historyEntries;
        for (HistoryEntry entry : entries) {
            for (int i = 0; i < shown.size(); i++) {
                HistoryEntry current = shown.get(i);
                if (current.getHistoryId() != null && current.getHistoryId().equals(entry.getHistoryId())) {
                    shown.set(i, entry);
                }
            }
        }
        fragment.refreshView();
    }
}
