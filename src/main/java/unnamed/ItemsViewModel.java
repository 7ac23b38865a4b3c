package unnamed;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of a list of recent items ({@link #items}, most recent first) and the adapter that
 * shows them; the concrete list makes the rows' views.
 */
public abstract class ItemsViewModel extends RecyclerView.Adapter<ChatViewModelHolder> {

    /** The items shown, in their order on screen. */
    public final List<RecentItem> items = new ArrayList<>();

    /** Removes {@code item}, shown at {@code position}, from the list. */
    public void removeItem(int position, RecentItem item) {
        if (items.remove(item)) {
            notifyItemRemoved(position);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
