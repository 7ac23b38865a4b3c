package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvano.android.msg.R;
import com.ixvano.android.msg.components.toolbar.CustomToolbar;
import com.ixvano.android.msg.qrcode.ui.ScanBotQRCodeActivity;
import com.dortatra.wcl.URI;

import java.util.List;

/**
 * Base of the screens that list chatbots page by page (the chatbot store and picker): a toolbar
 * with a search field, and a list whose rows are chatbots and action entries. The subclass makes
 * the adapter, sets up the toolbar and search, adds its action entries and asks its
 * {@link #presenter} for the pages ({@link #loadChatbots}); the pages come back through
 * {@link #onPageLoaded}. A tapped chatbot opens its chat; a tapped action entry opens the QR code
 * scanner.
 */
public abstract class ChatbotListFragment extends WmcBaseFragment
        implements SearchView.OnQueryTextListener, MenuItem.OnActionExpandListener {

    /** Chatbots per page. */
    public static final int PAGE_SIZE = 20;

    public ChatbotPickerAdapter adapter;
    public BasePresenter presenter;
    /** The text searched for; null or empty for all chatbots. */
    @Nullable
    public String query;
    public CustomToolbar toolbar;
    public RecyclerView recyclerView;
    @Nullable
    public TextView emptyView;

    /** The pages of chatbots loaded so far. */
    public int loadedPages;
    public boolean hasMorePages;
    public boolean loading;
    private boolean started;

    /** Adds, moves or removes the action entries at the top of the list. */
    public abstract void addCategoryMenuItem();

    /**
     * Asks the presenter for the page {@code page} of the list, which counts a leading action
     * entry (view type 8) as a page of its own.
     */
    public abstract void loadChatbots(int page);

    public abstract void setupToolbar();

    public abstract void setupSearch();

    /** Creates {@link #adapter} and sets it on {@link #recyclerView}. */
    public abstract void setupAdapter();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.chatbot_list_fragment, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View root = requireView();
        toolbar = root.findViewById(R.id.toolbar);
        recyclerView = root.findViewById(R.id.rv_chatbots);
        emptyView = root.findViewById(R.id.tv_chatbots_empty);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) view.getLayoutManager();
                if (layoutManager != null && adapter != null
                        && layoutManager.findLastVisibleItemPosition() >= adapter.getItemCount() - 1) {
                    loadNextPage();
                }
            }
        });
        presenter = new ChatbotListPresenter(this);
        setupAdapter();
        setupToolbar();
        setupSearch();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!started) {
            started = true;
            reload();
        }
    }

    /** Loads the list again from its first page. */
    public void reload() {
        addCategoryMenuItem();
        loadedPages = 0;
        hasMorePages = false;
        loading = true;
        loadChatbots(0);
    }

    /** Loads the next page when there is one and none is loading. */
    public void loadNextPage() {
        if (loading || !hasMorePages || adapter == null) {
            return;
        }
        loading = true;
        int leading = adapter.getItemViewType(0) == ChatbotPickerAdapter.TYPE_MENU_ENTRY ? 1 : 0;
        loadChatbots(loadedPages + leading);
    }

    /** The presenter loaded {@code chatbots}, the page {@code page} of the list (0: the first). */
    public void onPageLoaded(int page, @NonNull List<Chatbot> chatbots, boolean hasMore) {
        loading = false;
        if (adapter == null) {
            return;
        }
        adapter.addChatbots(chatbots, page == 0);
        loadedPages = page + 1;
        hasMorePages = hasMore;
        if (emptyView != null) {
            emptyView.setVisibility(adapter.getChatbotCount() == 0 ? View.VISIBLE : View.GONE);
        }
    }

    /** A row was tapped: a chatbot opens its chat, an action entry the QR code scanner. */
    public void onItemClicked(@NonNull Object item) {
        if (!ActivityStateChecker.isViewAvailable(this)) {
            return;
        }
        if (item instanceof Chatbot) {
            URI uri = ChatbotsConverter.toUri(((Chatbot) item).getServiceId());
            if (uri == null) {
                AppLog.warn(logTag, "onItemClicked", "Invalid chatbot service id: " + item);
                return;
            }
            startActivity(IntentCreator.createChatbotIntent(getActivity(), uri, null, null, 0, null));
        } else if (item instanceof MenuEntry) {
            startActivity(new Intent(getActivity(), ScanBotQRCodeActivity.class));
        }
    }

    @Override
    public boolean onQueryTextSubmit(String text) {
        onQueryTextChange(text);
        return true;
    }

    @Override
    public boolean onQueryTextChange(String text) {
        String newQuery = text == null ? "" : text.trim();
        if (TextUtils.equals(newQuery, query == null ? "" : query)) {
            return true;
        }
        query = newQuery;
        reload();
        return true;
    }

    @Override
    public boolean onMenuItemActionExpand(MenuItem item) {
        return true;
    }

    @Override
    public boolean onMenuItemActionCollapse(MenuItem item) {
        if (!TextUtils.isEmpty(query)) {
            query = null;
            reload();
        }
        return true;
    }
}
