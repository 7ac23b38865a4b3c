package unnamed;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/** A {@link ListAdapterBase} whose tapped item becomes the selected one ({@link #selectedPosition}). */
public abstract class SelectableListAdapter extends ListAdapterBase {

    /** The position of the selected item; {@link RecyclerView#NO_POSITION} for none. */
    public int selectedPosition = RecyclerView.NO_POSITION;

    /** Makes a tap on the holder's item select it, then reach {@link #itemClickListener}. */
    public void registerHolder(@NonNull RecyclerView.ViewHolder holder) {
        holder.itemView.setOnClickListener(view -> {
            int position = holder.getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            int previous = selectedPosition;
            selectedPosition = position;
            if (previous != RecyclerView.NO_POSITION) {
                notifyItemChanged(previous);
            }
            notifyItemChanged(position);
            if (itemClickListener != null) {
                itemClickListener.onItemClick(position);
            }
        });
    }
}
