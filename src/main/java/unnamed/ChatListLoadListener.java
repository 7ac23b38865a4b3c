/*
 * One listener serving two targets: as a refresh callback it casts the target to a single-chat
 * details fragment and exports that chat's history, and as a chat-list callback it casts the
 * target to a search controller and refreshes its results. The target's real type must match the
 * callback that is invoked, or the cast fails.
 */
package unnamed;

import android.text.TextUtils;

import com.dortatra.wcl.HistoryFilter;
import com.dortatra.wcl.api.HistoryAPI;

import java.util.ArrayList;
import java.util.List;

public final class ChatListLoadListener implements MapCallbacks.RefreshCallback, HistoryAPI.ChatListLoadedCallback, CompletionCallback {
    public final Object target;

    public ChatListLoadListener(Object target) {
        this.target = target;
    }

    @Override
    public void onRefresh() {
        SingleChatDetailsFragment singleChatDetailsFragment = (SingleChatDetailsFragment) this.target;
        HistoryFilter historyFilter = new HistoryFilter();
        // The export filter covers the full set of history types.
        historyFilter.setTypes(HistoryFilterTypes.getFullTypes());
        ContactNameParams.Builder builder = new ContactNameParams.Builder();
        builder.uri = singleChatDetailsFragment.chatUri;
        String displayName = ParamFormatter.format(builder, "params", builder);
        // Falls back to the username part of the chat URI when no display name is formatted.
        if (TextUtils.isEmpty(displayName)) {
            displayName = singleChatDetailsFragment.chatUri.getUsername();
        }
        singleChatDetailsFragment.exportConversationHistory(historyFilter, displayName.toString());
    }

    @Override
    public void onChatListLoaded(List list) {
        SearchController searchController = (SearchController) this.target;
        // Copies the list, so later changes to the caller's list do not reach the controller's
        // chats.
        searchController.chats = new ArrayList<>(list);
        searchController.updateResults();
    }
}
