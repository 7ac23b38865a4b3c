/*
 * Contract for a chat list view. Callers register listeners, page in or query items, track the
 * selection and the draft, show or hide a loading state, and release the view when done.
 */
package unnamed;

import androidx.annotation.Nullable;

import java.util.ArrayList;

/**
 * View of a searchable and selectable list on the chats screen.
 */
public interface ChatListView {

    void setDeleteListener(ChatListDeleteListener listener);

    void setSelectionListener(ChatListSelectionListener listener);

    void setConversationListener(ChatListConversationListener listener);

    void setFilterListener(ChatListFilterListener listener);

    void setLoadListener(ChatListLoadListener listener);

    void clearList();

    /**
     * Annotated nullable, so callers must check the result before iterating.
     */
    @Nullable
    ArrayList queryItems(java.lang.String size, int filter, java.lang.String sortOrder,
                        boolean showMoreBtn);

    boolean isSelected(java.lang.String identifier);

    /**
     * Also nullable. The flag decides whether a selection limit is ignored when collecting items.
     */
    @Nullable
    ArrayList getSelectedItems(boolean ignoreLimit);

    void updateItem(int position, int itemType, java.lang.String key, java.lang.String newValue);

    /**
     * Returns null for a position with no row, so callers check before use.
     */
    @Nullable
    ChatListRow getItemAt(int position);

    void removeItem(java.lang.String itemId);

    void refresh();

    boolean isEmpty();

    void setSelectedId(java.lang.String id);

    void setDraft(java.lang.String text);

    void release();

    void showLoading();

    @Nullable
    ArrayList getAllItems();

    void hideLoading();

    void loadPage(java.lang.String size, int filter, boolean sortOrder, boolean showMoreBtn);
}
