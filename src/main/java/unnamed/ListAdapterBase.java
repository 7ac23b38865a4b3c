package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Recycler adapter base that reports taps on its items to an optional listener.
 */
public abstract class ListAdapterBase extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** Receives the position of a tapped item. */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    @Nullable
    public OnItemClickListener itemClickListener;

    /**
     * Makes taps on the holder's item view reach {@link #itemClickListener} with the item's
     * current position.
     */
    public void setupViewHolder(@NonNull RecyclerView.ViewHolder holder) {
        holder.itemView.setOnClickListener(view -> {
            int position = holder.getAdapterPosition();
            if (itemClickListener != null && position != RecyclerView.NO_POSITION) {
                itemClickListener.onItemClick(position);
            }
        });
    }
}
