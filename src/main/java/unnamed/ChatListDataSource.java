package unnamed;

import androidx.annotation.NonNull;

import com.dortatra.wcl.api.HistoryAPI;

/**
 * Where a standalone chat list screen takes its conversations from: a {@link ChatListSource}
 * that also loads them, at most {@code limit} (0 or less: all), handing them to
 * {@code callback} on any thread.
 */
public interface ChatListDataSource extends ChatListSource {

    void loadChatList(int limit, @NonNull HistoryAPI.ChatListLoadedCallback callback);
}
