package unnamed;

import java.util.List;

import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.api.HistoryAPI;

/**
 * Gets an enriched call entry of a one-to-one chat loaded again
 * ({@link SingleChatFragment#refreshEnrichedCall}): on the UI thread, the entry takes the place of the
 * one shown and the chat is refreshed.
 */
public final class SingleChatEnrichedCallReloadCallback implements HistoryAPI.ChatLoadedCallback {

    private final SingleChatFragment fragment;

    public SingleChatEnrichedCallReloadCallback(SingleChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChatLoaded(List<HistoryEntry> entries) {
        if (entries == null || entries.isEmpty()) {
            return;
        }
        fragment.postToUi(() -> SingleChatPostCallReloadCallback.replaceEntries(fragment, entries));
    }
}
