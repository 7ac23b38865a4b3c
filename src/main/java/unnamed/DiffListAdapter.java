package unnamed;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/** A list adapter that keeps its items and tells whether a new list holds the same ones. */
public abstract class DiffListAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final List<T> items = new ArrayList<>();

    /** Whether [other] holds the same items; in the same order too when [ordered]. */
    public boolean hasSameItems(List<?> other, boolean ordered) {
        if (other == null || other.size() != items.size()) {
            return false;
        }
        return ordered ? items.equals(other) : sameCounts(other);
    }

    private boolean sameCounts(List<?> other) {
        List<Object> rest = new ArrayList<Object>(items);
        for (Object o : other) {
            if (!rest.remove(o)) {
                return false;
            }
        }
        return true;
    }

    /** Replaces the items by [newItems] and redraws the list. */
    public void setItems(List<T> newItems) {
        items.clear();
        items.addAll(newItems);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
