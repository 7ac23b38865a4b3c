package unnamed;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.List;

/**
 * A list screen that pull to refresh reloads: its adapter, its refresh layout and its selection
 * mode (while items are selected, pull to refresh stays off).
 */
public abstract class RefreshableListFragment extends ActivityContextHolder {
    public DiffListAdapter<?> listAdapter;
    public SwipeRefreshLayout swipeRefreshLayout;
    public final SelectionController selectionController = new SelectionController();

    /** Shows [items] in [adapter] in place of its current ones. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void updateItems(DiffListAdapter adapter, List items) {
        adapter.setItems(items);
    }

    /** A refresh ended; [enabled] says whether pull to refresh is allowed. */
    public void onRefreshFinished(boolean enabled) {
    }

    /** Brings the screen in line with [selection] after the items changed. */
    public void updateSelection(SelectionController selection) {
    }

    /** Whether items are being selected. */
    public static class SelectionController {
        public boolean active;

        public boolean isActive() {
            return active;
        }
    }
}
