package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** A row of a list of recent items ({@link ItemsViewModel}), at {@link #position}. */
public class ChatViewModelHolder extends RecyclerView.ViewHolder {

    /** The list the row belongs to. */
    public final ItemsViewModel viewModel;

    /** The position of the row in the list, as last bound. */
    public int position = RecyclerView.NO_POSITION;

    public ChatViewModelHolder(View itemView, ItemsViewModel viewModel) {
        super(itemView);
        this.viewModel = viewModel;
    }

    /** Draws the row of {@code item} again, if the list shows it. */
    public void refreshItem(RecentItem item) {
        int index = viewModel.items.indexOf(item);
        if (index >= 0) {
            viewModel.notifyItemChanged(index);
        }
    }
}
