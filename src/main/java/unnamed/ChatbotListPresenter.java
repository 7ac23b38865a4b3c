package unnamed;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixvano.android.msg.chatbots.ChatbotsManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Loads the pages of a chatbot list screen from the known chatbots ({@link ChatbotsManagerImpl.Store},
 * loaded again from the chatbot directory for the first page): those whose name matches the search
 * query and, when a category is given, whose label is that category. Pages are handed to the screen on the UI thread; a page asked for before the
 * chatbots are loaded is loaded once they are.
 */
public class ChatbotListPresenter extends BasePresenter {

    private static final String TAG = "ChatbotListPresenter";

    public final ChatbotListFragment screen;

    public ChatbotListPresenter(@NonNull ChatbotListFragment screen) {
        this.screen = screen;
        attach(screen);
    }

    /**
     * Loads page {@code page} (from 0) of {@code pageSize} chatbots matching {@code query} (null
     * or empty: all) in the category {@code categoryId} (null: all categories).
     */
    public void loadPage(final int page, final int pageSize, @Nullable final String query, @Nullable final String categoryId) {
        final ChatbotsManagerImpl.Store store = ((ChatbotsManagerImpl) ChatbotsManager.getInstance()).store;
        if (page == 0) {
            store.load();
        }
        if (!store.isLoaded()) {
            AppLog.debug(TAG, "loadPage", "Chatbots not loaded yet, waiting. page=" + page);
            store.addLoadedListener(new ChatbotListener() {
                @Override
                public void onChatbotsLoaded() {
                    store.removeLoadedListener(this);
                    loadPage(page, pageSize, query, categoryId);
                }
            });
            return;
        }
        List<Chatbot> matching = new ArrayList<>();
        String needle = TextUtils.isEmpty(query) ? null : query.trim().toLowerCase(Locale.ROOT);
        for (Chatbot chatbot : store.getChatbots()) {
            if (needle != null && !chatbot.getDisplayName().toLowerCase(Locale.ROOT).contains(needle)) {
                continue;
            }
            if (categoryId != null && !categoryId.equalsIgnoreCase(chatbot.getLabel())) {
                continue;
            }
            matching.add(chatbot);
        }
        int from = Math.min(Math.max(page, 0) * pageSize, matching.size());
        int to = Math.min(from + pageSize, matching.size());
        final List<Chatbot> items = new ArrayList<>(matching.subList(from, to));
        final boolean hasMore = to < matching.size();
        AppLog.debug(TAG, "loadPage", "page=" + page + " query=" + query + " category=" + categoryId + " items=" + items.size());
        screen.postToUi(new Runnable() {
            @Override
            public void run() {
                screen.onPageLoaded(page, items, hasMore);
            }
        });
    }
}
